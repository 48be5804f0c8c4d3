/*
 * Sends one file plus optional text fields to a URL as a single multipart/form-data POST over
 * HttpURLConnection, streaming the body under a fixed length computed in advance. upload first
 * adds up the byte size of every part, using the same builders it later writes with, so the
 * declared length and the written bytes must match. It then opens the connection, writes each
 * field, writes the file part through doUploadFile, writes the closing boundary, and reads back
 * the response text. A static map of upload ids is checked for cancellation between file chunks
 * and again after a 2xx reply. uploadAsync runs the same work on a new thread through UploadTask.
 */
package com.zalnera.sdk.passport.upload;

import android.os.Bundle;

import com.zalnera.sdk.passport.RequestCallback;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public class FileUploader {

	/**
	 * Keyed by UploadFile.uploadId; an entry of true makes isCanceled report that upload as
	 * canceled, while a missing entry or false means it goes on.
	 */
	private static HashMap<String, Boolean> canceledIds = new HashMap<String, Boolean>();

	public static HttpResponse upload(String url, UploadFile uploadFile,
			Bundle postData1, Bundle headers) throws Exception {
		// A zero size is what UploadFile leaves when the path did not exist, so such files are
		// rejected before any connection is opened.
		if (uploadFile == null || uploadFile.size == 0) {
			throw new FileNotFoundException("文件不存在");
		}

		// Clears any earlier cancel flag for this id, so reusing an UploadFile does not abort at
		// once.
		canceledIds.remove(uploadFile.uploadId);

		HttpURLConnection conn = null;
		String boundary = createBoundary();
		byte[] lineEnd = buildBoundaryLine(boundary);
		OutputStream os = null;
		InputStream is = null;
		try {
			long fileSize = getFieldsSize(postData1,
					lineEnd.length);
			fileSize += (lineEnd.length + buildFileHeader(
					uploadFile.nickName, uploadFile.mimeType).length + uploadFile.size);

			byte[] boundaryDivide = buildBoundaryEnd(boundary);
			fileSize += boundaryDivide.length;
			// setFixedLengthStreamingMode takes an int, so larger totals cannot be declared.
			if (fileSize > Integer.MAX_VALUE) {
				throw new IOException("cannot upload more than 2GB in a single info");
			}

			Logger.errorLog("jdoe upload :  upload to ->" + url);
			conn = openConnection2(url,
					"POST", boundary, uploadFile.size);

			Iterator iter;
			// Caller headers are set after openConnection2's defaults, so a header with the same
			// name replaces the default.
			if (headers != null && !headers.isEmpty()) {
				iter = headers.keySet().iterator();
				while (iter.hasNext()) {
					String key = (String) iter.next();
					conn.setRequestProperty(key, headers.getString(key));
				}
			}

			// The connection now expects exactly fileSize bytes, so the writes below must follow
			// the same order and builders as the size sum; any mismatch makes the request fail.
			conn.setFixedLengthStreamingMode((int) fileSize);
			os = conn.getOutputStream();

			// Walks the same key set as getFieldsSize, writing a boundary line before each field.
			if (postData1 != null && !postData1.isEmpty()) {
				iter = postData1.keySet().iterator();
				while (iter.hasNext()) {
					os.write(lineEnd, 0, lineEnd.length);
					String key = (String) iter.next();
					byte[] field = buildFormField(key,
							postData1.getString(key));
					os.write(field, 0, field.length);
				}
			}

			Logger.errorLog("jdoe upload : ready to doUploadFile ->");
			doUploadFile(uploadFile, os, lineEnd);

			os.write(boundaryDivide, 0, boundaryDivide.length);

			// Reading the status completes the request; non-2xx bodies come from the error stream
			// so the server's text is still logged.
			int status = conn.getResponseCode();
			if (status/100 == 2) {
				is = conn.getInputStream();
			} else {
				is = conn.getErrorStream();
			}

			String response = readStream(is);
			HttpResponse httpResponse = new HttpResponse();
			httpResponse.content = response;
			Logger.errorLog("jdoe ugc upload : response is -> " + response +" ;and code is :" + status);
			if (status / 100 == 2) {
				// A cancel that arrives after every byte was sent still turns a 2xx reply into
				// InterruptedException.
				if (isCanceled(uploadFile.uploadId)) {
					Logger.errorLog("jdoe file has been uploaded, but is canceled");
					throw new InterruptedException();
				}
				httpResponse.errorCode = 0;
			} else {
				throw new ServerException("HTTP请求状态异常:" + status);
			}
			return httpResponse;
		} finally {
			// Each close is guarded separately so one failure does not skip the later ones.
			if (os != null) {
				try {
					os.flush();
					os.close();
				} catch (Exception e) {
					Logger.errorLog("jdoe upload, close requestStream ->" + e);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					Logger.errorLog("jdoe upload, close responseStream ->" + e);
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				} catch (Exception e) {
					Logger.errorLog("jdoe upload, close conn ->" + e);
				}
			}
		}
	}

	/**
	 * Must match the field-writing loop in upload byte for byte, or the declared length is wrong.
	 */
	private static long getFieldsSize(Bundle postData1,
			long lineEndSize) {
		long fieldSize = 0;

		if (postData1 != null && !postData1.isEmpty()) {
			Iterator iter = postData1.keySet().iterator();
			while (iter.hasNext()) {
				fieldSize += lineEndSize;
				String key = (String) iter.next();
				byte[] field = buildFormField(key, postData1.getString(key));
				fieldSize += field.length;
			}
		}
		return fieldSize;
	}

	/**
	 * Content-Range is built from the file size alone, e.g. 1000 gives "bytes 0 - 1000/1000", not
	 * the whole body length.
	 */
	private static HttpURLConnection openConnection2(String options,
			String method, String boundary, long contentLength) throws IOException {
		HttpURLConnection conn = com.zalnera.android.network.HttpUtils.openConnection(options);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod(method);
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		conn.setRequestProperty("Content-Range", "bytes 0 - " + contentLength + "/" + contentLength);
		return conn;
	}

	/**
	 * Lines are joined without their line breaks, so "a\nb" becomes "ab"; any read error ends
	 * reading and returns what was collected, and upload's finally block closes the underlying
	 * stream.
	 */
	private static String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();

		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Writes the file part's boundary line and header, then streams the file in 4096-byte chunks
	 * while updating the UploadFile's progress fields.
	 */
	private static void doUploadFile(UploadFile fileInfo, OutputStream os,
			byte[] lineEnd) throws IOException, InterruptedException {
		long t = 0;

		os.write(lineEnd, 0, lineEnd.length);
		byte[] field = buildFileHeader(fileInfo.nickName,
				fileInfo.mimeType);
		os.write(field, 0, field.length);

		InputStream is = new FileInputStream(fileInfo.filePath);

		byte[] buffer = new byte[4096];
		try {
			int len;
			while ((len = is.read(buffer, 0, buffer.length)) > 0) {
				// Checked before each chunk, so a cancel stops the body at most one chunk late;
				// the exception leaves through upload.
				if (isCanceled(fileInfo.uploadId)) {
					throw new InterruptedException();
				}
				os.write(buffer, 0, len);
				t += len;
				fileInfo.uploadedSize = t;
				// Progress is capped at 99 here; e.g. 2048 of 4096 bytes gives 50, and the final
				// chunk's 100 becomes 99.
				float p = t * 1F / fileInfo.size * 100F;
				if (p >= 100F) {
					p = 99F;
				}
				fileInfo.uploadProgress = (int) p;
			}
			Logger.errorLog("jdoe upload over :" + fileInfo.uploadedSize + "/" + fileInfo.size);
		} finally {
			try {
				is.close();
			} catch (Exception e) {
				Logger.errorLog("jdoe upload Files is close error: " + e);
			}
		}
	}

	/**
	 * 27 dashes plus the current milliseconds, so two uploads started in the same millisecond
	 * share a boundary.
	 */
	private static String createBoundary() {
		return "---------------------------" + System.currentTimeMillis();
	}

	/**
	 * Returns at once; results reach the callback on the new thread.
	 */
	public static void uploadAsync(String url, UploadFile uploadFile,
			Bundle postData, Bundle headers, RequestCallback callback) {
		new Thread(new UploadTask(url, uploadFile, postData, headers, callback))
				.start();
	}

	private static boolean isCanceled(String uploadTaskId) {
		if (canceledIds != null && !canceledIds.isEmpty()) {
			Boolean b = canceledIds.get(uploadTaskId);
			if (b == null) {
				return false;
			} else {
				return b;
			}
		}
		return false;
	}

	/**
	 * The value has no trailing CRLF because the next boundary line begins with one.
	 */
	private static byte[] buildFormField(String key, String value) {
		StringBuilder sb = new StringBuilder("Content-Disposition: form-data; name=\"")
				.append(key).append("\"\r\n\r\n").append(value);
		return sb.toString().getBytes();
	}

	/**
	 * The leading CRLF ends the previous part's content.
	 */
	private static byte[] buildBoundaryLine(String boundary) {
		StringBuilder sb = new StringBuilder("\r\n--").append(boundary).append(
				"\r\n");
		return sb.toString().getBytes();
	}

	/**
	 * The trailing "--" marks the last boundary of the body.
	 */
	private static byte[] buildBoundaryEnd(String boundary) {
		StringBuilder sb = new StringBuilder("\r\n--").append(boundary).append(
				"--\r\n");
		return sb.toString().getBytes();
	}

	/**
	 * The form field name is always "file"; only the filename and type vary.
	 */
	private static byte[] buildFileHeader(String fileName, String mimeType) {
		StringBuilder sb = new StringBuilder(
				"Content-Disposition: form-data; name=\"file\"; filename=\"")
				.append(fileName).append("\"\r\nContent-Type: ")
				.append(mimeType).append("\r\n\r\n");
		return sb.toString().getBytes();
	}
}
