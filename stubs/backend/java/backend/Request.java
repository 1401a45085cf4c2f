// Stand-in for the shop backend, which cannot be had here: one parsed POST request.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The text fields of a request, read from the query string, an x-www-form-urlencoded body and the
 * text parts of a multipart/form-data body, plus the first file part of a multipart body.
 */
final class Request {

    final Map<String, String> fields = new LinkedHashMap<>();
    /** File name and bytes of the first multipart part that carries a filename; null if none. */
    String fileName;
    byte[] fileBytes;

    static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.parseUrlEncoded(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null) {
            return request;
        }
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            request.parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/form-data")) {
            String boundary = parameter(type, "boundary");
            if (boundary != null) {
                request.parseMultipart(body, boundary);
            }
        }
        return request;
    }

    /** The field's value, or "" when the request did not send it. */
    String get(String name) {
        String value = fields.get(name);
        return value == null ? "" : value;
    }

    private void parseUrlEncoded(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(decode(name), decode(value));
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** Reads a "key=value" or key="value" parameter out of a header value. */
    private static String parameter(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.regionMatches(true, 0, key + "=", 0, key.length() + 1)) {
                String value = p.substring(key.length() + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                return; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                return;
            }
            int next = indexOf(body, delimiter, headersEnd + headerEnd.length);
            if (next < 0) {
                return;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = Math.max(contentStart, next - 2); // CRLF before the next delimiter
            addPart(headers, Arrays.copyOfRange(body, contentStart, contentEnd));
            pos = next;
        }
    }

    private void addPart(String headers, byte[] content) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            String name = parameter(line, "name");
            String file = parameter(line, "filename");
            if (file != null) {
                if (fileName == null) {
                    fileName = file;
                    fileBytes = content;
                }
            } else if (name != null) {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
