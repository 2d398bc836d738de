// Stand-in for xUtils' HttpUtils download (xUtils is not served): downloads through OkHttp on
// its background threads and calls back on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike xUtils, whose download returns an HttpHandler that can cancel the transfer and whose
 * callback also hears onStart and onLoading progress, this download returns nothing and reports
 * only a single success or a single failure.
 */
public class HttpUtils {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Writes url to target. autoResume asks for the rest of a partly written target;
     * autoRename is accepted, but the file keeps the target name (callers read it there).
     */
    public void download(String url, String target, boolean autoResume, boolean autoRename,
                         final RequestCallBack<File> callBack) {
        final File file = new File(target);
        final long have = autoResume && file.exists() ? file.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (have > 0) {
            request.header("Range", "bytes=" + have + "-");
        }
        CLIENT.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                fail(callBack, e.toString());
            }

            @Override
            public void onResponse(Response response) {
                if (!response.isSuccessful()) {
                    try { response.body().close(); } catch (IOException ignored) { }
                    fail(callBack, response.code() + " " + response.message());
                    return;
                }
                try {
                    file.getParentFile().mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file, response.code() == 206);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                } catch (IOException e) {
                    fail(callBack, e.toString());
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<File>(file));
                    }
                });
            }
        });
    }

    private void fail(final RequestCallBack<File> callBack, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(new HttpException(msg), msg);
            }
        });
    }
}
