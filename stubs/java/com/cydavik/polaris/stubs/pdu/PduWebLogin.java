// Stand-in for the PDU's web login: HTTPS login and logout for one admin user on 127.0.0.1.
package com.cydavik.polaris.stubs.pdu;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * POST /login with form fields user and password answers 200 and a SESSION cookie, or 401;
 * POST /logout with a live SESSION cookie answers 200, otherwise 401. The self-signed
 * certificate (CN=localhost) is read from stubs/data/pdu-web.p12, relative to the working directory.
 */
public class PduWebLogin {
	private static final String KEYSTORE = "stubs/data/pdu-web.p12";
	private static final char[] KEYSTORE_PASSWORD = "pduweb".toCharArray();

	private final String m_user;
	private final String m_password;
	private final Set<String> m_sessions = new HashSet<>();
	private HttpsServer m_server;

	public PduWebLogin(String user, String password) {
		m_user = user;
		m_password = password;
	}

	/**
	 * @param port port to listen on, 0 for a free one
	 * @return the bound port
	 */
	public int start(int port) throws IOException {
		m_server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		m_server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		m_server.createContext("/login", this::login);
		m_server.createContext("/logout", this::logout);
		m_server.start();
		return m_server.getAddress().getPort();
	}

	public void stop() {
		if (m_server != null) {
			m_server.stop(0);
			m_server = null;
		}
	}

	private void login(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		if (!"POST".equals(exchange.getRequestMethod()) || !m_user.equals(form.get("user"))
				|| !m_password.equals(form.get("password"))) {
			reply(exchange, 401);
			return;
		}
		String session = UUID.randomUUID().toString();
		synchronized (m_sessions) {
			m_sessions.add(session);
		}
		exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + session + "; Path=/");
		reply(exchange, 200);
	}

	private void logout(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		boolean ended = false;
		List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if ("POST".equals(exchange.getRequestMethod()) && cookies != null) {
			for (String header : cookies) {
				for (String cookie : header.split(";")) {
					String[] pair = cookie.trim().split("=", 2);
					if (pair.length == 2 && pair[0].equals("SESSION")) {
						synchronized (m_sessions) {
							ended |= m_sessions.remove(pair[1]);
						}
					}
				}
			}
		}
		reply(exchange, ended ? 200 : 401);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String field : body.split("&")) {
			String[] pair = field.split("=", 2);
			if (pair.length == 2)
				form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8), URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status) throws IOException {
		exchange.sendResponseHeaders(status, -1);
		exchange.close();
	}

	private static SSLContext sslContext() throws IOException {
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			KeyStore keyStore = KeyStore.getInstance("PKCS12");
			keyStore.load(in, KEYSTORE_PASSWORD);
			KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			keyManagers.init(keyStore, KEYSTORE_PASSWORD);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(keyManagers.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("Cannot load " + KEYSTORE, e);
		}
	}
}
