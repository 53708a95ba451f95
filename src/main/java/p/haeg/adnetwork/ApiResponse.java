/*
 * Holds an HTTP result. When a response type is given and the status is 200, the body is decoded
 * with Gson into data as soon as it is set. A syntax error is logged and leaves data as it was, so
 * getData can return null even on a 200.
 */
package p.haeg.adnetwork;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class ApiResponse<T> {

    public final ResultCallback<T> callback;
    public final Class<T> responseType;
    public String body;
    public int statusCode;
    public T data;

    public ApiResponse(int statusCode, String body, Class<T> responseType, ResultCallback<T> callback) {
        this.responseType = responseType;
        this.callback = callback;
        // The status is set before the body because setBody parses only when statusCode is already
        // 200.
        setStatusCode(statusCode);
        setBody(body);
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean hasResponseType() {
        return responseType != null;
    }

    public boolean isClientError() {
        // Only 400 and 413 count as client errors; other 4xx codes return false.
        return statusCode == 400 || statusCode == 413;
    }

    public boolean isSuccessful() {
        // A 200 with a null body still counts as unsuccessful.
        return body != null && statusCode == 200;
    }

    public final void parseBody() {
        // Changing the status later does not reparse; only setBody triggers parsing.
        if (hasResponseType() && statusCode == 200) {
            try {
                Gson gson = new Gson();
                data = gson.fromJson(body, responseType);
            } catch (JsonSyntaxException e) {
                Logger2.log(e);
            }
        }
    }

    public T getData() {
        return data;
    }

    public void setBody(String body) {
        this.body = body;
        parseBody();
    }
}
