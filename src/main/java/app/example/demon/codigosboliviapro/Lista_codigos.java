/*
 * Shows every article of one legal code as a scrollable list. onCreate reads the code name passed
 * under "nombre", shows it as the heading and starts CargaCodigoAsyncLista. That task adds the
 * name to postvalores as "libro" and fetches the reply from busca_codigos.php off the main thread.
 * Back on the main thread it either toasts "No existe" or parses the rows into
 * listaArticulos_array and binds them to the ListView. The progress dialog pd opened before the
 * request is dismissed on each of those outcomes and on a failure.
 */
package app.example.demon.codigosboliviapro;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demon.codigosboliviapro.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Lista_codigos extends AppCompatActivity {
    Intent enviar;
    TextView nombreCodigo;
    ListView listaCodigos;
    ProgressDialog pd;
    String resultado ,nom;

    ArrayAdapter<String> listaAdaptador;

    public String respuesta;
    public ArrayList<String> listaArticulos_array = new ArrayList<>();

    ArrayList<NameValuePair> postvalores = new ArrayList<NameValuePair>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_lista_codigos);





        listaCodigos = findViewById(R.id.lista_codigos);
        nombreCodigo = findViewById(R.id.tx_nombre_lista);

        // Principal.pasar_a_listar_codigo puts the untrimmed text of its code field here, and it
        // is used unchanged both as the heading and as the request's "libro" value.
        nom = this.getIntent().getExtras().getString("nombre");

        nombreCodigo.setText(nom);

        new CargaCodigoAsyncLista().execute();

    }

    private class CargaCodigoAsyncLista extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(Lista_codigos.this,"", "Cargando "+nom);

            postvalores.add(new BasicNameValuePair("libro" ,nom));
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                respuesta = conexionhttp.ejecutarhttpPost(
                        "/HcodigosPro/busca_codigos.php",
                        postvalores);
                resultado = respuesta.toString();

                // Whitespace is stripped so that a padded reply such as " no" followed by a
                // newline still equals "no"; the JSON itself is parsed from respuesta, which keeps
                // the spaces inside article text.
                resultado = resultado.replaceAll("\\s+","");
            } catch (Exception ex) {
                // On failure resultado keeps its earlier value, which is null on this activity's
                // single run, so the equals call in onPostExecute throws and its catch reports no
                // connection.
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                if (resultado.equals("no")) {
                    Toast.makeText(Lista_codigos.this, "No existe",
                            Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
                else{

                    JSONObject jsonObj;
                    JSONArray jsonArray;
                    String contenidoString ,tipo, nombre,numeroString;
                    Long id;
                    // The reply must be an object whose "cabezera" array holds rows with
                    // id_codigo, numero_art, nombre_art, contenido_art and tipo_art; a missing key
                    // or a non-numeric id_codigo throws into the catch below.
                    jsonObj = new JSONObject(respuesta);
                    jsonArray = jsonObj.getJSONArray("cabezera");
                    int lengthJsonArr = jsonArray.length();
                    int i;
                    for(i=0; i < lengthJsonArr; i++) {
                        JSONObject guy = jsonArray.getJSONObject(i);
                        id = guy.getLong("id_codigo");
                        numeroString =guy.getString("numero_art");
                        nombre = guy.getString("nombre_art");
                        contenidoString = guy.getString("contenido_art");
                        tipo = guy.getString("tipo_art");
                        listaArticulos_array.add(numeroString + ". "+nombre+"\n\n"
                                +contenidoString);


                    }
                    listaAdaptador = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.autocomplebuscarlista,R.id.tx_autoclista,listaArticulos_array);
                    listaCodigos.setAdapter(listaAdaptador);
                    pd.dismiss();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Lista_codigos.this, "sin conexion al servidor", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
            super.onPostExecute(json);
        }
    }
}
