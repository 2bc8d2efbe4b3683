/*
 * Drives the main screen, where the user picks a legal code and then searches its articles.
 * onCreate asks for phone-state permission and reads the device ID into imei; ListaCodigosAnsy
 * then posts it to fetch the code names into listaCodigos_array, along with an activation status
 * that can hide the picker. Choosing a name from the edLibros suggestions or the MiDialogo list
 * clears listaArticulos_array and runs CargaCodigoAsync. That task fills the list with article
 * texts that edBuscaArticulo offers as suggestions, and the search controls are revealed; editing
 * edLibros hides them again. The tasks share postvalores, respuesta, resultado and pd, and buttons
 * open Lista_codigos with the current name or open Diccionario.
 */
package app.example.demon.codigosboliviapro;

import Utilidades.Textlistener;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.demon.codigosboliviapro.R;

import java.text.Normalizer;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Principal extends AppCompatActivity {
    ImageView imagen;
    ArrayAdapter<String> articulosAdaptador;
    AutoCompleteTextView edLibros,edBuscaArticulo;
    Intent enviar;
    Button limpiarCodigo,btVerTodoCodigo,btListaDialogo ;
    TextView NombreCodigo,txPrincipal,txversion;
    ArrayAdapter<String> array_dialogo_libro,librosAdaptador;
    MiDialogo dialogo;

    /**
     * imei stays null until permission is granted and getDeviceId has run; resultado is the
     * whitespace-free reply that is tested against "no".
     */
    String  imei ,resultado;

    public  String respuesta ,respuesta2;
    /**
     * Request fields shared by both tasks: ListaCodigosAnsy appends "imei", while CargaCodigoAsync
     * clears the list and sets only "libro".
     */
    ArrayList<NameValuePair> postvalores = new ArrayList<NameValuePair>();
    ProgressDialog pd;

    public ArrayList<String> listaCodigos_array = new ArrayList<>();
    public ArrayList<String> listaArticulos_array = new ArrayList<>();

    String res  ;

    TelephonyManager telephonyManager;
    String version ="2.0.3";
    String contenidoString;
    String numeroString;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_principal);




        imagen = findViewById(R.id.imagen_codigo);
        edLibros = findViewById(R.id.ed_autolibros);
        edBuscaArticulo = findViewById(R.id.ed_buscar_articulo);
        telephonyManager=(TelephonyManager)getSystemService(TELEPHONY_SERVICE);

        // This runs before ListaCodigosAnsy starts below, so imei is already set when permission
        // was granted earlier; otherwise the "imei" pair is added with a null value.
        perisoImei();


        limpiarCodigo = findViewById(R.id.bt_limpiar_codigo);
        NombreCodigo = findViewById(R.id.tx_nombre_codigo);
        txPrincipal = findViewById(R.id.tx_principal);
        txversion = findViewById(R.id.tx_version);
        btVerTodoCodigo = findViewById(R.id.bt_vertodo_codigo);
        btListaDialogo = findViewById(R.id.bt_lista_dialogo);

        edBuscaArticulo.setVisibility(android.widget.EditText.INVISIBLE);
        NombreCodigo.setVisibility(android.widget.EditText.INVISIBLE);
        btVerTodoCodigo.setVisibility(android.widget.EditText.INVISIBLE);
        limpiarCodigo.setVisibility(android.widget.EditText.INVISIBLE);

        edLibros.requestFocus();

        new ListaCodigosAnsy().execute();



        txversion.setText(version);




        limpiarCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                edBuscaArticulo.setText("");
            }
        });



        // Built over listaCodigos_array, which ListaCodigosAnsy fills when its reply arrives,
        // after this line has run.
        librosAdaptador = new ArrayAdapter<String>(getApplicationContext(),
                R.layout.autocomplebuscar,R.id.tx_autoc,listaCodigos_array);



        edLibros.setAdapter(librosAdaptador);
        edLibros.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // Clearing first keeps articles of the previously chosen code out of the new
                // suggestions; CargaCodigoAsync then reads the chosen name from edLibros.
                listaArticulos_array.clear();
                new CargaCodigoAsync().execute();
                // The new adapter holds the same list object that the task fills when its reply
                // arrives.
                articulosAdaptador = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.autocomplebuscar,R.id.tx_autoc,listaArticulos_array);
                edBuscaArticulo.setAdapter(articulosAdaptador);
                edBuscaArticulo.setVisibility(android.widget.EditText.VISIBLE);
                NombreCodigo.setVisibility(android.widget.EditText.VISIBLE);
                btVerTodoCodigo.setVisibility(android.widget.EditText.VISIBLE);
                limpiarCodigo.setVisibility(android.widget.EditText.VISIBLE);


                edBuscaArticulo.requestFocus();

                NombreCodigo.setText(edLibros.getText().toString().trim());


            }
        });




        edBuscaArticulo.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

                Toast.makeText(getApplicationContext(), ""+pos,
                        Toast.LENGTH_LONG).show();

            }
        });

        btListaDialogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MiDialogo builds and shows itself in its constructor, so constructing it is
                // enough.
                dialogo= new MiDialogo(Principal.this);
            }
        });



        // Registered after the views are set up; from then on every change to the edLibros text,
        // including setText from MiDialogo, hides the article controls and empties the search.
        Limpiar();
    }

    public void Limpiar(){
        edLibros.addTextChangedListener(new  Textlistener()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                super.onTextChanged(s, start, before, count);

                edBuscaArticulo.setVisibility(android.widget.EditText.INVISIBLE);
                NombreCodigo.setVisibility(android.widget.EditText.INVISIBLE);
                btVerTodoCodigo.setVisibility(android.widget.EditText.INVISIBLE);
                limpiarCodigo.setVisibility(android.widget.EditText.INVISIBLE);
                edBuscaArticulo.setText("");
            }
        });
    }

    /**
     * Returns null for null input. NFD splits accented letters into a base letter plus combining
     * marks. The regex then drops every non-ASCII character except the combining tilde, the
     * combining diaeresis, ¡, ¿ and °, so acute accents vanish, and NFC rejoins the marks that
     * were kept. For example, "Año días" loses the accent on í, recomposes to "Año dias" and,
     * after the Ñ/ñ replacements, ends as "Ano dias"; ü survives as ü.
     */
    public  String limpiarAcentos(String original)
    {
        if(original == null){
            return null;
        }

        String cadena =original;
        cadena = Normalizer.normalize(cadena, Normalizer.Form.NFD);
        cadena = cadena.replaceAll(
                "[^\\p{ASCII}(N\u0303)(n\u0303)(¡)(¿)(°)(U\u0308)(u\u0308)]", "");
        cadena = Normalizer.normalize(cadena, Normalizer.Form.NFC);
        cadena= cadena.replace("Ñ","N");
        cadena= cadena.replace("ñ","n");
        // Slashes and hyphens get spaces around them and dots become spaces, e.g. "art. 5-A"
        // becomes "art  5 - A".
        cadena= cadena.replace("/"," / ");
        cadena= cadena.replace("-"," - ");
        cadena= cadena.replace("."," ");
        cadena= cadena.replace("Ó","O");
        cadena= cadena.replace("ó","o");
        cadena= cadena.replace("Á","A");
        cadena= cadena.replace("á","a");
        cadena= cadena.replace("Í","I");
        cadena= cadena.replace("í","i");
        cadena= cadena.replace("Ú","U");
        cadena= cadena.replace("ú","u");


        return cadena;
    }



    /**
     * An AlertDialog builder that lists the fetched code names and displays itself as soon as it
     * is constructed.
     */
    public class MiDialogo extends AlertDialog.Builder {
        public MiDialogo(Context context) {
            super(context);
            // Kept in an activity field so the item listener can look up the chosen name by its
            // index.
            array_dialogo_libro = new ArrayAdapter<String>(getApplicationContext(),
                    R.layout.autocomplebuscar,R.id.tx_autoc,listaCodigos_array);
            setTitle("Elegir codigo o ley:");


            setAdapter(array_dialogo_libro, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,
                                    int which) {
                    listaArticulos_array.clear();
                    // setText fires the Limpiar watcher, which hides the search controls; the
                    // visibility calls below undo that only because they run after it. This line
                    // must also precede CargaCodigoAsync, whose onPreExecute reads the name from
                    // edLibros.
                    edLibros.setText(array_dialogo_libro.getItem(which));
                    new CargaCodigoAsync().execute();

                    articulosAdaptador = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.autocomplebuscar,R.id.tx_autoc,listaArticulos_array);
                    edBuscaArticulo.setAdapter(articulosAdaptador);
                    edBuscaArticulo.setVisibility(android.widget.EditText.VISIBLE);
                    NombreCodigo.setVisibility(android.widget.EditText.VISIBLE);
                    btVerTodoCodigo.setVisibility(android.widget.EditText.VISIBLE);
                    limpiarCodigo.setVisibility(android.widget.EditText.VISIBLE);


                    edBuscaArticulo.requestFocus();

                    NombreCodigo.setText(edLibros.getText().toString().trim());



                }
            });

            setNegativeButton("CANCELAR",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.cancel();
                        }
                    });

            create();
            show();
        }
    }


    /**
     * Sends the untrimmed edLibros text as "nombre", which Lista_codigos shows and posts as its
     * "libro" value.
     */
    public void pasar_a_listar_codigo(View view) {
        enviar = new Intent();
        enviar.putExtra("nombre", edLibros.getText().toString());
        enviar.setClass(Principal.this, Lista_codigos.class);
        startActivity(enviar);
    }

    public void pasar_a_diccionario(View view) {
        enviar = new Intent();
        enviar.setClass(this, Diccionario.class);
        startActivity(enviar);
    }

    private class CargaCodigoAsync extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(Principal.this,"", "Cargando "+edLibros.getText().toString());

            // Clearing drops the "imei" pair added at startup, so busca_codigos.php receives only
            // the trimmed code name as "libro".
            postvalores.clear();
            postvalores.add(new BasicNameValuePair("libro" ,edLibros.getText().toString().trim()));
            // A failed request leaves resultado null, not the reply of the request before it.
            resultado=null;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                respuesta = conexionhttp.ejecutarhttpPost(
                        "/HcodigosPro/busca_codigos.php",
                        postvalores);
                resultado = respuesta.toString();

                // Removing all whitespace lets a padded "no" reply match, while the JSON is parsed
                // from the untouched respuesta.
                resultado = resultado.replaceAll("\\s+","");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A null resultado makes equals throw, and the catch then reports no connection
                // and dismisses pd.
                if (resultado.equals("no")) {
                    Toast.makeText(Principal.this, "No existe",
                            Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
                else{

                    JSONObject jsonObj;
                    JSONArray jsonArray;
                   String tipo, nombre, numeroString, contenidoString;
                    Long id;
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
                        // Name and content pass through limpiarAcentos but the number does not.
                        // For example, number "12", name "Título" and content "Rige desde hoy"
                        // give "12. Titulo", one line break, then the content.
                        contenidoString = limpiarAcentos(contenidoString);
                        nombre = limpiarAcentos(nombre);
                        listaArticulos_array.add(numeroString + ". "+nombre+"\n"
                                +contenidoString);


                    }
                    pd.dismiss();

                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(Principal.this, "sin conexion al servidor", Toast.LENGTH_LONG).show();
                pd.dismiss();
            }
            super.onPostExecute(json);
        }
    }


    /**
     * Loads the code names and the device's activation status in one background run.
     */
    private class ListaCodigosAnsy extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd=ProgressDialog.show(Principal.this,"", "Cargando codigos");

            // Appended without clearing; this task runs once from onCreate, before any
            // CargaCodigoAsync has used the list.
            postvalores.add(new BasicNameValuePair("imei" ,imei));

            respuesta=null;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            try {

                respuesta = conexionhttp.ejecutarhttpPost(
                        "/HcodigosPro/lista_codigos.php",
                        postvalores);
                // Both requests send the same "imei" field. If the first request throws, this one
                // is skipped and res stays null, so res.equals in onPostExecute throws and the
                // second catch only dismisses pd.
                respuesta2 = conexionhttp.ejecutarhttpPost(
                        "/HcodigosPro/verificanumero.php",
                        postvalores);
                resultado = respuesta.toString();



                res = respuesta2.toString();
                res = res.replaceAll("\\s+","");

                resultado = resultado.replaceAll("\\s+","");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The two try blocks are independent, so a list that fails to parse still lets the
            // activation check below run.
            try {
                if (resultado.equals("no")) {
                    Toast.makeText(Principal.this, "No existe",
                            Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
                else{

                    JSONObject jsonObj;
                    JSONArray jsonArray;
                    String tipo;
                    jsonObj = new JSONObject(respuesta);
                    jsonArray = jsonObj.getJSONArray("cabezera");
                    int lengthJsonArr = jsonArray.length();
                    int i;
                    for(i=0; i < lengthJsonArr; i++) {
                        JSONObject guy = jsonArray.getJSONObject(i);

                        // Only tipo_art is read from each row, and each value becomes one code
                        // name for the edLibros suggestions and the dialog.
                        tipo = guy.getString("tipo_art");
                        listaCodigos_array.add(tipo);


                    }
                    pd.dismiss();

                }
            } catch (Exception e) {
                e.printStackTrace();
                pd.dismiss();
            }

            try {

                // A device reported as not activated loses the code picker and the dialog button,
                // and the header text is replaced with a notice.
                if (res.equals("NOACTIVADO")) {
                    btListaDialogo.setVisibility(android.widget.EditText.INVISIBLE);
                    edLibros.setVisibility(android.widget.EditText.INVISIBLE);
                    txPrincipal.setText("CODIGOS BOLIVIA PRO\neste dispositivo no se encuentra activado\npara activarlo conctacte a Maria 70000000");
                    pd.dismiss();

                }
            }catch (Exception ex) {
                pd.dismiss();
            }

            super.onPostExecute(json);
        }
    }

    /**
     * getDeviceId needs READ_PHONE_STATE, so the ID is read only when that permission is already
     * granted. Otherwise the permission is requested with code 225, which identifies this request
     * in the permission result, and imei stays null.
     */
    private void perisoImei(){
        if ( ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            Log.i("Mensaje", "No se tiene permiso para ver el imei.");
            ActivityCompat.requestPermissions(this,
                    new String[]{  android.Manifest.permission.READ_PHONE_STATE  },
                    225 );
        } else {
            Log.i("Mensaje", "Se tiene permiso para leer!");
            imei = telephonyManager.getDeviceId();
        }
    }
}
