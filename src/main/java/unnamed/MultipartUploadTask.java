/*
 * Builds a multipart/form-data body in memory and hands it, with its content type, to ApiGetTask's
 * send, together with a RefreshBackUpObj that describes the request. writePart frames each part,
 * text fields go first and files after them, each in map order, and readFile loads every file
 * whole before it is framed.
 */
package unnamed;

import android.content.Context;

import com.pelvotro.nba.models.RefreshBackUpObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * Sends text fields and files as multipart/form-data with the access token; the reply is handled
 * as ApiGetTask handles it.
 */
public class MultipartUploadTask extends ApiGetTask {

    /**
     * method is the Volley method; headers are added to the request's own. A null field value is
     * left out, and each file of a list becomes one part under the list's key.
     */
    public void upload(Context context, String url, Map<String, String> params, int method, Map<String, String> headers,
                       Map<String, List<File>> files, String tag) {
        try {
            // The same boundary string must appear in every part delimiter and in the content type
            // passed to send, or the receiver cannot split the parts.
            String boundary = "NBA" + System.currentTimeMillis();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    // With key "a", value "b" and boundary NBA123, the part is "--NBA123", CRLF,
                    // the line Content-Disposition: form-data; name="a", a blank line, then "b"
                    // and a CRLF.
                    writePart(body, boundary, "name=\"" + param.getKey() + "\"", param.getValue().getBytes(StandardCharsets.UTF_8));
                }
            }
            for (Map.Entry<String, List<File>> fileList : files.entrySet()) {
                for (File file : fileList.getValue()) {
                    // The file part's header block also carries the file's name and a generic
                    // binary content type, joined by a CRLF inside the disposition string.
                    writePart(body, boundary, "name=\"" + fileList.getKey() + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream", readFile(file));
                }
            }
            // The closing delimiter puts two dashes after the boundary, which ends the body after
            // the last part.
            body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));

            // Kept so that TokenRefresher can send the same upload again after a new token.
            RefreshBackUpObj backUpObj = new RefreshBackUpObj();
            backUpObj.setMethodType(3);
            backUpObj.setRequestUrl(url);
            backUpObj.setParams(params);
            backUpObj.setFileMap(files);
            backUpObj.setIheaders(headers);
            backUpObj.setReqRype(tag);
            backUpObj.setContext(context);
            send(method, backUpObj, body.toByteArray(), "multipart/form-data; boundary=" + boundary);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void writePart(ByteArrayOutputStream body, String boundary, String disposition, byte[] content) throws IOException {
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(content);
        body.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }

    public byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        // The stream is closed in finally, even when a read throws; the loop ends when read
        // returns -1 at the end of the file.
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                content.write(buffer, 0, length);
            }
        } finally {
            in.close();
        }
        return content.toByteArray();
    }
}
