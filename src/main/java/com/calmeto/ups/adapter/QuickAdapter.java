/*
 * A base RecyclerView adapter where a subclass picks the layout for each view type and fills each
 * row in convert through VH's helpers. VH inflates the layout, caches child views by id, and
 * offers setters for text, images, backgrounds, colors and visibility. Several setters cope with a
 * missing view, either by a null check or by catching and logging the exception.
 */
package com.calmeto.ups.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class QuickAdapter<T> extends RecyclerView.Adapter<QuickAdapter.VH> {

    /**
     * A null list gives zero items, so onBindViewHolder is not reached while it is null.
     */
    private List<T> mDatas;

    public QuickAdapter(List<T> datas) {
        mDatas = datas;
    }

    @NonNull
    @Override
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return VH.get(parent, getLayoutId(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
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
         * Caches each lookup per holder. A null result is stored as null and searched for again on
         * the next call. The cast is unchecked, so a view of the wrong type fails with
         * ClassCastException at the caller's assignment.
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
            if (view != null) {
                view.setText(text);
            }
        }

        public void setImage(Context context, int viewId, String path, int defaultIcon) {
            ImageView view = getView(viewId);
            // An empty path leaves the current image in place. fit() waits for the view's size and
            // scales the bitmap to it, and the path is used as the request tag.
            if (!TextUtils.isEmpty(path) && view != null) {
                Picasso.with(context).load(path).fit().placeholder(defaultIcon).tag(path)
                        .error(defaultIcon).into(view);
            }
        }

        /**
         * If the id is absent, the null view throws NullPointerException, which the catch logs
         * instead of stopping the bind.
         */
        public void setImage(int viewId, int defaultIcon) {
            ImageView view = getView(viewId);
            try {
                view.setImageResource(defaultIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setTextColor(int viewId, int color) {
            TextView view = getView(viewId);
            try {
                view.setTextColor(color);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * When hidden, the view becomes INVISIBLE, so it still takes up its space in the layout.
         */
        public void hiddenView(int viewId, boolean isShow) {
            View view = getView(viewId);
            if (view != null)
                view.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        }

        /**
         * Resolves the drawable through the context's resources. An unknown id is logged and
         * leaves the background unchanged, and a null context skips the call.
         */
        public void setBackground(Context context, int viewId, int defaultIcon) {
            ImageView view = getView(viewId);
            if (context != null) {
                try {
                    view.setBackground(context.getResources().getDrawable(defaultIcon));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        public void setImageResources(int viewId, int defaultIcon) {
            ImageView view = getView(viewId);
            try {
                view.setImageResource(defaultIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Applies the resource as the background of any View, not only an ImageView.
         */
        public void setImageSVG(int viewId, int defaultIcon) {
            View view = getView(viewId);
            try {
                view.setBackgroundResource(defaultIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setTint(int viewId, int defaultIcon) {
            View view = getView(viewId);
            try {
                view.setBackgroundResource(defaultIcon);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void setBackgroundSVG(Context context, int viewId, int defaultIcon) {
            View view = getView(viewId);
            if (context != null) {
                try {
                    view.setBackgroundResource(defaultIcon);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * defaultColor is a color resource id, resolved to a color through the context before it
         * is applied. With a null context nothing changes.
         */
        public void setBackgroundColor(Context context, int viewId, int defaultColor) {
            ConstraintLayout constraintLayout = getView(viewId);
            if (context != null) {
                constraintLayout.setBackgroundColor(context.getResources().getColor(defaultColor));
            }
        }
    }
}
