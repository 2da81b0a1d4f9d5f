// Stand-in for the host platform's PX1HttpClientUtils: logs in to and out of a PDU's web interface over HTTPS.
package com.cydavik.polaris.plugins.pdu.api.utils;

import com.cydavik.polaris.plugins.pdu.api.data.Credentials;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ssl.NoopHostnameVerifier;
import org.apache.http.conn.ssl.TrustAllStrategy;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;

/**
 * Web login protocol: POST /login with form fields user and password answers 200 and sets a
 * session cookie, or 401 for wrong credentials; POST /logout with that cookie answers 200.
 * The HTTPS port is the system property host.https.port, 443 by default.
 */
public class PX1HttpClientUtils {
	public enum HttpRequestResult {
		SUCCESS, FAILURE
	}

	/**
	 * @return a client that encrypts but trusts any certificate and checks no host name; it keeps
	 *         the session cookie between login and logout
	 */
	public static HttpClient constructEncryptionOnlyHttpClient() {
		SSLContext sslContext;
		try {
			sslContext = SSLContexts.custom().loadTrustMaterial(TrustAllStrategy.INSTANCE).build();
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("Cannot set up TLS", e);
		}
		return HttpClients.custom().setSSLContext(sslContext).setSSLHostnameVerifier(NoopHostnameVerifier.INSTANCE).build();
	}

	/**
	 * @param unused not used; the plug-in passes null
	 * @return SUCCESS on 200, FAILURE on any other status (401 for wrong credentials)
	 * @throws IOException if the PDU cannot be reached
	 */
	public static HttpRequestResult login(HttpClient httpClient, String ip, Credentials credentials, String unused)
			throws ClientProtocolException, IOException {
		HttpPost post = new HttpPost(baseUrl(ip) + "login");
		post.setEntity(new UrlEncodedFormEntity(Arrays.asList(new BasicNameValuePair("user", credentials.getUserName()),
				new BasicNameValuePair("password", credentials.getPassword())), "UTF-8"));
		return execute(httpClient, post);
	}

	/**
	 * Ends the session that login opened on this client.
	 *
	 * @return SUCCESS on 200, FAILURE otherwise
	 * @throws IOException if the PDU cannot be reached
	 */
	public static HttpRequestResult logout(HttpClient httpClient, String ip, Credentials credentials)
			throws ClientProtocolException, IOException {
		return execute(httpClient, new HttpPost(baseUrl(ip) + "logout"));
	}

	private static HttpRequestResult execute(HttpClient httpClient, HttpPost post) throws IOException {
		HttpResponse response = httpClient.execute(post);
		EntityUtils.consume(response.getEntity());
		return response.getStatusLine().getStatusCode() == 200 ? HttpRequestResult.SUCCESS : HttpRequestResult.FAILURE;
	}

	private static String baseUrl(String ip) {
		return "https://" + ip + ":" + Integer.getInteger("host.https.port", 443) + "/";
	}
}
