/*
 * Stand-in for the app's PHP server under /HcodigosPro/, which can't be had here: a small HTTP
 * server on loopback that answers every call that the app makes, computed from the request and from
 * its data file stubs/datos.json. The device activation is a licence check: both activation
 * answers always refuse (code 200 from verificanumeroimei.php, NOACTIVADO from verificanumero.php),
 * whatever device id is sent.
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class ServidorHcodigos {
    /** The port of R.string.url and conexionhttp.SERVIDOR. */
    public static final int PUERTO = 18089;
    private static HttpServer servidor;

    /**
     * Starts the server once. When the port is already taken by a copy started in the same run
     * (another class loader), that copy keeps answering.
     */
    public static synchronized void iniciar() throws IOException {
        if (servidor != null) {
            return;
        }
        JSONObject datos;
        try (InputStream entrada = ServidorHcodigos.class.getResourceAsStream("/datos.json")) {
            datos = new JSONObject(new String(entrada.readAllBytes(), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        try {
            servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PUERTO), 0);
        } catch (BindException e) {
            return;
        }
        servidor.createContext("/HcodigosPro/", intercambio -> atender(intercambio, datos));
        servidor.start();
    }

    private static void atender(HttpExchange intercambio, JSONObject datos) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        String cuerpo = new String(intercambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String respuesta;
        try {
            respuesta = responder(ruta.substring(ruta.lastIndexOf('/') + 1), formulario(cuerpo), datos);
        } catch (JSONException e) {
            respuesta = null;
        }
        byte[] bytes = respuesta == null ? new byte[0] : respuesta.getBytes(StandardCharsets.UTF_8);
        intercambio.getResponseHeaders().set("Content-Type",
                respuesta != null && respuesta.startsWith("{") ? "application/json; charset=utf-8" : "text/html; charset=utf-8");
        intercambio.sendResponseHeaders(respuesta == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(bytes);
        }
    }

    /** Reads a form body; as in PHP, the last value of a repeated key wins. */
    private static Map<String, String> formulario(String cuerpo) {
        Map<String, String> campos = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            if (par.isEmpty()) {
                continue;
            }
            int igual = par.indexOf('=');
            String clave = igual < 0 ? par : par.substring(0, igual);
            String valor = igual < 0 ? "" : par.substring(igual + 1);
            campos.put(URLDecoder.decode(clave, StandardCharsets.UTF_8), URLDecoder.decode(valor, StandardCharsets.UTF_8));
        }
        return campos;
    }

    /** The reply to one endpoint, or null for an unknown one. */
    static String responder(String endpoint, Map<String, String> campos, JSONObject datos) throws JSONException {
        JSONArray codigos = datos.getJSONArray("codigos");
        JSONArray diccionario = datos.getJSONArray("diccionario");
        switch (endpoint) {
            case "verificanumeroimei.php":
                JSONObject respuesta = new JSONObject()
                        .put("answer", new JSONArray().put(new JSONObject().put("code", 200).put("message", "DISPOSITIVO NO ACTIVADO")))
                        .put("cabezera2", new JSONArray().put(datos.getJSONObject("version")));
                return new JSONObject().put("data", respuesta).toString();
            case "verificanumero.php":
                return "NOACTIVADO";
            case "listaCodigosServidor.php":
                return cabezera(codigos);
            case "listaActivadores.php":
                return cabezera(datos.getJSONArray("vendedores"));
            case "listaDiccionario.php":
                return cabezera(diccionario);
            case "lista_codigos.php":
                Set<String> nombres = new LinkedHashSet<>();
                for (int i = 0; i < codigos.length(); i++) {
                    nombres.add(codigos.getJSONObject(i).getString("tipo_art"));
                }
                JSONArray libros = new JSONArray();
                for (String nombre : nombres) {
                    libros.put(new JSONObject().put("tipo_art", nombre));
                }
                return cabezera(libros);
            case "busca_codigos.php":
                return cabezera(filtrar(codigos, "tipo_art", campos.get("libro"), null));
            case "palabrasDic.php":
                return cabezera(filtrar(diccionario, null, null, "palabra"));
            case "busca_palabra.php":
                return cabezera(filtrar(diccionario, "palabra", campos.get("palabra"), "respuesta"));
            default:
                return null;
        }
    }

    /**
     * The rows whose field equals the value (all rows when the field is null), whole or only their
     * field named by campoDevuelto.
     */
    private static JSONArray filtrar(JSONArray filas, String campo, String valor, String campoDevuelto) throws JSONException {
        JSONArray resultado = new JSONArray();
        for (int i = 0; i < filas.length(); i++) {
            JSONObject fila = filas.getJSONObject(i);
            if (campo == null || fila.getString(campo).equals(valor)) {
                resultado.put(campoDevuelto == null ? fila : new JSONObject().put(campoDevuelto, fila.getString(campoDevuelto)));
            }
        }
        return resultado;
    }

    /** {"cabezera":[...]}, or "no" when there is nothing to send, as the PHP server answers. */
    private static String cabezera(JSONArray filas) throws JSONException {
        return filas.length() == 0 ? "no" : new JSONObject().put("cabezera", filas).toString();
    }
}
