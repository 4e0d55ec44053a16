package com.calmeto.ups;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calmeto.stubs.server.StandInServer;
import com.calmeto.ups.activity.DeviceActivity;
import com.calmeto.ups.activity.LoginActivity;
import com.calmeto.ups.activity.MainActivity;
import com.calmeto.ups.bean.DeviceBean;
import com.calmeto.ups.fragment.main.DeviceFragment;
import com.calmeto.ups.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

/** Test support: the stand-in server for each test, and the user's taps and waits. */
public class Jobs extends ExternalResource {

    public StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(StandInServer.PORT);
    }

    @Override
    protected void after() {
        server.stop();
        forgetSubscribers();
    }

    /** Runs the main looper until the condition holds (replies arrive on OkHttp's threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** A tap as a user makes it, a while after the last one (Utils.isFastClick drops quick repeats). */
    public static void tap(View view) {
        forgetLastClick();
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void forgetLastClick() {
        try {
            Field last = Utils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    /** Waits for the activity to start another one and returns that intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in from the login screen as a user does and opens the screen that it starts. */
    public static MainActivity login(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_username, user);
        type(login, R.id.et_login_password, password);
        tap(login.findViewById(R.id.btn_login));
        Intent main = nextStarted(login);
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Waits for a dialog with the view id to show and returns it. */
    public static Dialog dialogWith(int id) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a tab of MainActivity: 0 Home, 1 Device, 2 Me. */
    public static void tapTab(MainActivity main, int position) {
        tap(((TabLayout) main.findViewById(R.id.tl_main)).getTabAt(position).view);
    }

    /** Logs in as demo and opens a seed device (devcode 3841) with the extras a device row of DeviceFragment carries. */
    public static ActivityController<DeviceActivity> openDevice(String pn, int devaddr, String sn, String alias) {
        MainActivity main = login("demo", "demo1234");
        Intent intent = new Intent(main, DeviceActivity.class)
                .putExtra(DeviceFragment.EXTRA_FLAG_IS_NO_CHILD, true)
                .putExtra(DeviceFragment.EXTRA_SINGLE_DEVICE_BEAN_PARAM, device(pn, devaddr, sn, alias));
        return Robolectric.buildActivity(DeviceActivity.class, intent).setup();
    }

    /** A seed device (devcode 3841) as the server lists it. */
    public static DeviceBean device(String pn, int devaddr, String sn, String alias) {
        DeviceBean bean = new DeviceBean();
        bean.setPn(pn);
        bean.setDevcode(3841);
        bean.setDevaddr(devaddr);
        bean.setSn(sn);
        bean.setDevAlias(alias);
        return bean;
    }

    /** The texts of the shown TextViews under view, in layout order, each followed by "|". */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The texts of all the list's rows, each bound as the list binds it (rows off the screen too). */
    public static String rows(RecyclerView list) {
        StringBuilder all = new StringBuilder();
        for (View row : boundRows(list)) all.append(texts(row));
        return all.toString();
    }

    /** Every row of the list, each bound as the list binds it (rows off the screen too). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<View> boundRows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps a row of a list whose rows a RecyclerViewClickListener watches (a touch, not a click). */
    public static void tapRow(RecyclerView list, int position) {
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        forgetLastClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // not a double tap
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps tab index of the device screen once its first reading has come (the tabs query only then). */
    public static <T extends Fragment> T deviceTab(DeviceActivity device, int index, Class<T> type) {
        waitUntil(() -> device.deviceCtrlFieldIsQuerySuccess);
        tap(((TabLayout) device.findViewById(R.id.device_tl)).getTabAt(index).view);
        return fragment(device, type);
    }

    /** Opens the activity of the given type that from has started. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Pages of earlier tests are never destroyed: a new EventBus keeps them from answering this test's events. */
    private static void forgetSubscribers() {
        try {
            Field instance = EventBus.class.getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Pulls the list down and lets go: the layout's refresh handler runs now, its reply comes later. */
    public static void pull(SmartRefreshLayout layout) {
        try {
            Field listener = com.scwang.smart.refresh.layout.SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
            listener.setAccessible(true);
            ((OnRefreshListener) listener.get(layout)).onRefresh(layout);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until no request is in flight and every reply has been handled. */
    public static void settle() {
        waitUntil(() -> calls() == 0 && idle() && calls() == 0);
    }

    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    private static int calls() {
        try {
            Field client = OkHttpUtils.class.getDeclaredField("client");
            client.setAccessible(true);
            okhttp3.Dispatcher d = ((OkHttpClient) client.get(OkHttpUtils.getInstance())).dispatcher();
            return d.runningCallsCount() + d.queuedCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
