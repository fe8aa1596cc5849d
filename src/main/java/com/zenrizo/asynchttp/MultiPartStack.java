/*
 * For a MultiPartRequest it writes the multipart body itself on a connection from
 * HurlStack.createConnection. It then turns the HttpURLConnection's answer into the Apache
 * HttpResponse that Volley's network layer reads. The request's headers are merged with the
 * additional headers, and the additional ones win on equal keys. The multipart Content-Type is set
 * after them, so it replaces any value already given. The body is written in one pass: each string
 * part, then each file streamed in 4096-byte chunks, then the closing boundary.
 */
package com.zenrizo.asynchttp;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

/**
 * HurlStack that sends a MultiPartRequest as multipart/form-data: its string uploads, then its
 * file uploads. Every other request goes through HurlStack unchanged.
 */
public class MultiPartStack extends HurlStack {
	private static final String BOUNDARY = "----ZenrizoFormBoundary";
	private static final String LINE_END = "\r\n";

	@Override
	public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.performRequest(request, additionalHeaders);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		HttpURLConnection connection = createConnection(new URL(request.getUrl()));
		// The request's timeout is used for both connecting and reading.
		connection.setConnectTimeout(request.getTimeoutMs());
		connection.setReadTimeout(request.getTimeoutMs());
		connection.setUseCaches(false);
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		// A copy is made so that putAll leaves the request's own header map unchanged.
		Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
		headers.putAll(additionalHeaders);
		for (Map.Entry<String, String> header : headers.entrySet()) {
			connection.addRequestProperty(header.getKey(), header.getValue());
		}
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);

		DataOutputStream out = new DataOutputStream(connection.getOutputStream());
		try {
		// Each string part is a boundary line, then a header naming the field, then a UTF-8 text
		// type, a blank line, the value and a line end.
		for (Map.Entry<String, String> part : multiPart.getStringUploads().entrySet()) {
			out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + part.getKey()
					+ "\"" + LINE_END + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END)
					.getBytes("UTF-8"));
			out.write(part.getValue().getBytes("UTF-8"));
			out.write(LINE_END.getBytes("UTF-8"));
		}
		for (Map.Entry<String, File> part : multiPart.getFileUploads().entrySet()) {
			File file = part.getValue();
			// The type is guessed from the file name's extension. For example, "a.jpg" would give
			// image/jpeg, and names with no known type fall back to application/octet-stream.
			String type = URLConnection.guessContentTypeFromName(file.getName());
			out.write(("--" + BOUNDARY + LINE_END + "Content-Disposition: form-data; name=\"" + part.getKey()
					+ "\"; filename=\"" + file.getName() + "\"" + LINE_END + "Content-Type: "
					+ (type == null ? "application/octet-stream" : type) + LINE_END + LINE_END).getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// The file is closed in finally, even when reading or writing fails partway
				// through.
				in.close();
			}
			out.write(LINE_END.getBytes("UTF-8"));
		}
		// The last boundary ends with two extra dashes, which marks the end of the whole body for
		// the server.
		out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
		} finally {
			// Closing the stream finishes the request body before getResponseCode is asked for the
			// answer.
			out.close();
		}

		int code = connection.getResponseCode();
		// HttpURLConnection returns -1 when the response is not valid HTTP.
		if (code == -1) {
			throw new IOException("Could not retrieve response code from HttpUrlConnection.");
		}
		BasicHttpResponse response = new BasicHttpResponse(new BasicStatusLine(
				new ProtocolVersion("HTTP", 1, 1), code, connection.getResponseMessage()));
		BasicHttpEntity entity = new BasicHttpEntity();
		// For status 400 and above the body is read from the error stream, since getInputStream
		// throws for those codes.
		entity.setContent(code >= 400 ? connection.getErrorStream() : connection.getInputStream());
		entity.setContentLength(connection.getContentLength());
		entity.setContentType(connection.getContentType());
		response.setEntity(entity);
		for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
			// The status line is listed under a null key, so it is skipped. Only the first value
			// of each header is copied.
			if (header.getKey() != null) {
				response.addHeader(header.getKey(), header.getValue().get(0));
			}
		}
		return response;
	}
}
