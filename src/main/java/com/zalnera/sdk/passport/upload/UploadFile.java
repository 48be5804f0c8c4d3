/*
 * Describes one file to upload: its path, display name and MIME type, the size and modify time
 * read from disk at construction, and a random UUID used as the upload id. FileUploader reads
 * these fields and writes uploadedSize and uploadProgress while streaming.
 */
package com.zalnera.sdk.passport.upload;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.UUID;

public class UploadFile {
	public String uploadId;
	public String filePath;
	public String nickName;
	public String mimeType;
	public long size;
	public long lastModifyTime;
	public long uploadedSize;
	public int uploadProgress;

	public UploadFile(String filePath) {
		this(filePath, getFileName(filePath));
	}

	public UploadFile(String filePath, String nickName) {
		this.filePath = filePath;
		this.nickName = nickName;
		try {
			
		
			// If the file does not exist, size stays 0, which FileUploader.upload rejects.
			File f = new File(filePath);
			if(f.exists()) {
			this.lastModifyTime = f.lastModified();
				this.size = f.length();
			}
			
			// A path ending in "." gets image/jpeg; otherwise the text after the last dot is
			// lowercased and looked up, and with no dot at all the whole path is used.
			int dotIndex = filePath.lastIndexOf(".");
			if (filePath.endsWith(".")) {
				mimeType = "image/jpeg";
			} else {
				MimeTypeMap mimetype = MimeTypeMap.getSingleton();
				mimeType = mimetype.getMimeTypeFromExtension(filePath.substring(dotIndex+1).toLowerCase());
			}
			Logger.info("file extension is: " + mimeType);
		} catch (Exception e) {

		}
		// Set after the try, so even when the block above throws, the object still gets an id.
		this.uploadId = UUID.randomUUID().toString();
	}

	/**
	 * Drops one trailing slash, then keeps what follows the last slash: "/a/b/" gives "b",
	 * "/a/b.jpg" gives "b.jpg"; input with no slash is returned unchanged.
	 */
	public static String getFileName(String pathAndName) {
		String fileName = pathAndName;
		if (!TextUtils.isEmpty(pathAndName) && pathAndName.contains("/")) {
			if (pathAndName.endsWith("/")) {
				pathAndName = pathAndName.substring(0,
						pathAndName.length() - 1);
			}
			fileName = pathAndName.substring(pathAndName.lastIndexOf("/") + 1);
		}
		return fileName;
	}


	@Override
	public String toString() {
		// mimeType is not included in this text.
		String s = "{\"uploadId\":\""+uploadId+"\",\"filePath\":\""+filePath+"\",\"nickName\":\""+nickName+"\",\"size\":"+
								size+",\"lastModifyTime\":"+lastModifyTime+",\"uploadedSize\":"
								+uploadedSize+",\"uploadProgress\":"+uploadProgress+"}";
		return s;
	}
}
