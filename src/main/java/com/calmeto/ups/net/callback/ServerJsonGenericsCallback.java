package com.calmeto.ups.net.callback;

import android.util.Log;

import com.calmeto.ups.bean.Rsp;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads the server's reply {"err","desc","dat"}. err 0 hands dat, converted to the subclass's
 * type argument T, to onServerRspSuccess (null when dat is absent); any other err hands the
 * reply to onServerRspException. Both run on the UI thread, like onBefore / onAfter / onError.
 */
public abstract class ServerJsonGenericsCallback<T> extends Callback<Rsp> {
    private static final String TAG = "ServerJsonCallback";
    private static final Gson gson = new Gson();

    public abstract void onServerRspSuccess(T response, int id);

    public abstract void onServerRspException(Rsp rsp, int id);

    @Override
    public Rsp parseNetworkResponse(Response response, int id) throws Exception {
        JsonObject body = gson.fromJson(response.body().string(), JsonObject.class);
        Rsp rsp = gson.fromJson(body, Rsp.class);
        if (rsp.err == 0) {
            rsp.dat = parseDat(body.get("dat"));
        }
        return rsp;
    }

    /**
     * T is the type argument of the subclass; a raw subclass gets dat as Gson's plain objects.
     */
    private Object parseDat(JsonElement dat) {
        if (dat == null || dat.isJsonNull()) {
            return null;
        }
        Type superclass = getClass().getGenericSuperclass();
        Type type = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : Object.class;
        if (type == String.class) {
            return dat.isJsonPrimitive() ? dat.getAsString() : dat.toString();
        }
        return gson.fromJson(dat, type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResponse(Rsp rsp, int id) {
        if (rsp.err == 0) {
            onServerRspSuccess((T) rsp.dat, id);
        } else {
            onServerRspException(rsp, id);
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        Log.e(TAG, "request failed", e);
    }
}
