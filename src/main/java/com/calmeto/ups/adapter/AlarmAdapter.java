/*
 * A base RecyclerView adapter for items of any type. A subclass supplies the layout for each view
 * type and fills each row in convert. VH inflates that layout and caches child views by id, so
 * repeated binds skip findViewById. onCreateViewHolder and onBindViewHolder only hand off to these
 * two abstract methods.
 */
package com.calmeto.ups.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class AlarmAdapter<T> extends RecyclerView.Adapter<AlarmAdapter.VH> {

    /**
     * May be null, in which case getItemCount reports 0 and no row is bound.
     */
    private List<T> mDatas;

    public AlarmAdapter(List<T> datas) {
        mDatas = datas;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        if (mDatas != null)
            return mDatas.size();
        else
            return 0;
    }

    public abstract int getLayoutId(int itemType);

    public abstract void convert(VH holder, T t, int position);

    public static class VH extends RecyclerView.ViewHolder {

        private SparseArray<View> mViews;
        private View mConvertView;

        private VH(View itemView) {
            super(itemView);
            this.mConvertView = itemView;
            mViews = new SparseArray<>();
        }

        public static VH get(ViewGroup parent, int layoutId) {
            View convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new VH(convertView);
        }

        /**
         * Looks each id up once per holder and stores the result. A miss stores null, which the
         * next call treats as not cached and searches for again. The cast is unchecked, so a view
         * of the wrong type shows up as ClassCastException where the caller assigns it.
         */
        public <T extends View> T getView(int viewId) {
            View view = mViews.get(viewId);
            if (view == null) {
                try {
                    view = mConvertView.findViewById(viewId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mViews.put(viewId, view);
            }
            return (T) view;
        }

        public void setText(int viewId, String text) {
            TextView view = getView(viewId);
            view.setText(text);
        }

        public void setImage(Context context, int viewId, String path, int defaultIcon) {
            ImageView view = getView(viewId);
            // An empty path loads nothing, so a recycled row keeps its earlier image. fit() scales
            // the bitmap to the view's measured size, and the path also serves as the request tag.
            if (!TextUtils.isEmpty(path) && view != null) {
                Picasso.with(context).load(path).fit().placeholder(defaultIcon).tag(path)
                        .error(defaultIcon).into(view);
            }
        }

        public void setImage(int viewId, int defaultIcon) {
            ImageView view = getView(viewId);
            // The resource becomes the view's background, not its image content.
            view.setBackgroundResource(defaultIcon);
        }

        public void setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            view.setTextColor(color);
        }
    }
}
