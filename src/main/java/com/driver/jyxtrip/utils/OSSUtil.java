package com.driver.jyxtrip.utils;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.driver.jyxtrip.R;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Uploads files to the object storage named by the settings oss_endpoint and oss_bucket, and hands
 * back the public URL of the stored object. The bucket takes anonymous writes, so requests are not
 * signed.
 */
public class OSSUtil {

    /** When set, used instead of the oss_endpoint setting (tests point it at their server). */
    public static String endpointOverride;

    private final Context context;

    public OSSUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Uploads the file at path synchronously; the result goes to callBack on the calling thread. */
    public void uploadSingle(String path, OSSUploadCallBack callBack) {
        File file = new File(path);
        if (!file.isFile()) {
            callBack.onFial("文件不存在");
            return;
        }
        String endpoint = endpointOverride != null ? endpointOverride : context.getString(R.string.oss_endpoint);
        String bucket = context.getString(R.string.oss_bucket);
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setHttpDnsEnable(false);
        configuration.setMaxErrorRetry(1);
        // The Host header the client sends when the endpoint is an IP address.
        configuration.setIpWithHeader(URI.create(endpoint).getAuthority());
        OSSClient client = new OSSClient(context, endpoint, new OSSCustomSignerCredentialProvider() {
            @Override
            public String signContent(String content) {
                return null;
            }
        }, configuration);
        String name = file.getName();
        String suffix = name.contains(".") ? name.substring(name.lastIndexOf('.')) : "";
        String key = "images/" + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + "/"
                + UUID.randomUUID().toString().replace("-", "") + suffix;
        PutObjectRequest request = new PutObjectRequest(bucket, key, path);
        request.setIsAuthorizationRequired(false);
        try {
            client.putObject(request);
            callBack.onFinish(objectUrl(endpoint, bucket, key));
        } catch (ClientException e) {
            callBack.onFial(e.getMessage());
        } catch (ServiceException e) {
            callBack.onFial(e.getRawMessage());
        }
    }

    /**
     * The public URL of the object, as the client addresses it: with the bucket as a subdomain of an
     * OSS domain, straight under the endpoint for an IP address or a custom domain bound to the bucket.
     */
    private static String objectUrl(String endpoint, String bucket, String key) {
        URI uri = URI.create(endpoint);
        String port = uri.getPort() == -1 ? "" : ":" + uri.getPort();
        String host = OSSUtils.isOssOriginHost(uri.getHost()) ? bucket + "." + uri.getHost() : uri.getHost();
        return uri.getScheme() + "://" + host + port + "/" + key;
    }

    /** Receives the outcome of an upload. */
    public static class OSSUploadCallBack {
        public void onFinish(String url) {
        }

        public void onFial(String message) {
        }
    }
}
