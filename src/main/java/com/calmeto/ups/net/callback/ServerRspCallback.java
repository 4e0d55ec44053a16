/*
 * Turns an HTTP body into an Rsp with Gson in parseNetworkResponse, then passes that object
 * unchanged to onServerRspSuccess in onResponse. Failures that reach onError are only logged, so
 * subclasses are never told of them.
 */
package com.calmeto.ups.net.callback;

import android.util.Log;

import com.calmeto.ups.bean.Rsp;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Hands the whole parsed reply {"err","desc","dat"} to onServerRspSuccess, whatever err is; the
 * caller checks rsp.err.
 */
public abstract class ServerRspCallback extends Callback<Rsp> {
    private static final String TAG = "ServerRspCallback";

    public abstract void onServerRspSuccess(Rsp response, int id);

    @Override
    public Rsp parseNetworkResponse(Response response, int id) throws Exception {
        // A new Gson is built for each response; a body that does not fit Rsp throws from here.
        return new Gson().fromJson(response.body().string(), Rsp.class);
    }

    @Override
    public void onResponse(Rsp response, int id) {
        onServerRspSuccess(response, id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "request failed", e);
    }
}
