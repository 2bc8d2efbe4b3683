/*
 * Encodes name/value pairs as a URL-encoded form body, sends it with POST to SERVIDOR plus the
 * given path through HttpURLConnection, and reads the whole reply into a UTF-8 string. No state is
 * kept between calls: each call opens and disconnects its own connection. I/O failures and error
 * statuses reach the caller as exceptions.
 */
package app.example.demon.codigosboliviapro;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Posts a form (application/x-www-form-urlencoded) to the server and returns its reply as text.
 */
public class conexionhttp {
    /**
     * The server's base address, the same host and port as R.string.url. Paths start with
     * /HcodigosPro/.
     */
    public static final String SERVIDOR = "http://127.0.0.1:18089";

    public static String ejecutarhttpPost(String path, ArrayList<NameValuePair> values) throws Exception {
        StringBuilder formulario = new StringBuilder();
        for (NameValuePair par : values) {
            // '&' goes only between pairs. For example, the pairs (a, "1") and (b, null) give the
            // body "a=1&b".
            if (formulario.length() > 0) {
                formulario.append('&');
            }
            formulario.append(URLEncoder.encode(par.getName(), "UTF-8"));
            // A missing value is sent as the bare key.
            if (par.getValue() != null) {
                formulario.append('=').append(URLEncoder.encode(par.getValue(), "UTF-8"));
            }
        }
        // The path is appended as it is, so it must begin with '/'.
        HttpURLConnection conexion = (HttpURLConnection) new URL(SERVIDOR + path).openConnection();
        try {
            conexion.setRequestMethod("POST");
            conexion.setDoOutput(true);
            conexion.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream salida = conexion.getOutputStream();
            salida.write(formulario.toString().getBytes("UTF-8"));
            salida.close();

            // For an HTTP error status, getInputStream throws an IOException, so the caller gets
            // an exception rather than the error body.
            InputStream entrada = conexion.getInputStream();
            ByteArrayOutputStream respuesta = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int leidos; (leidos = entrada.read(buffer)) != -1; ) {
                respuesta.write(buffer, 0, leidos);
            }
            entrada.close();
            return respuesta.toString("UTF-8");
        } finally {
            // Runs on both success and failure, so the connection is released either way.
            conexion.disconnect();
        }
    }
}
