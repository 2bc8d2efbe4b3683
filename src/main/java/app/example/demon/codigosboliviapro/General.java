/*
 * Main screen that loads law articles from the local database bd into a filterable list. The user
 * can narrow the list to one code or law, picked from the autocomplete box or from a dialog opened
 * by tapping the owl image, and can filter it by text typed in the article box. onCreate reads the
 * activation row first: a state still at "espera" writes a first row and opens Activador, and a
 * stored "no" also opens Activador. With a network up, verificaActivacionYVercionBD posts the
 * device ID and may offer a download that replaces every local article and then stores the
 * server's version. Each helper that uses bd opens it and calls cerrar() before returning.
 */
package app.example.demon.codigosboliviapro;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.demon.codigosboliviapro.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class General extends AppCompatActivity implements TextWatcher {

    /**
     * Base address from the url string resource; each request appends a PHP script name to it.
     */
    String URLcadena;
    ConnectivityManager connectivityManager;
    /**
     * Taken once in onCreate, so later connection changes are not seen by the check at its end.
     */
    NetworkInfo networkInfo;
    /**
     * Built with this activity as context when the object is created, before onCreate runs.
     */
    final BD_local_codigos bd = new BD_local_codigos(this);

    Intent ir;
    AutoCompleteTextView autoCodigo, autoArticulo;
    ListView listaGeneral;
    ArrayAdapter<String> listar,array_dialogo_libro;
    /**
     * Static, so one list is shared by every instance of this class and outlives it;
     * ListaLibrosLocal clears and refills it, and MiDialogo shows whatever it holds when opened.
     */
    static ArrayList<String> arrayLibros = new ArrayList<String>();

    /**
     * The code or law chosen last, trimmed; ListaPersonalizadaPorLibro passes it as its query
     * filter.
     */
    String seleccionLibro;
    TextView txContenido;
    /**
     * Replaced by a new adapter on every reload; onTextChanged filters whichever one was set last.
     */
    AdaptadorLista listaAdap;

    ArrayList<GetSetLista> arrayListaCodigosPersonalizada = new ArrayList<GetSetLista>();
    ProgressDialog pd;
    JsonObjectRequest peticionJson;
    /**
     * Empty JSON body sent with the download request.
     */
    JSONObject peticion = new JSONObject();
    RequestQueue queue;
    /**
     * Timeout in milliseconds for each attempt of both requests, 15 seconds.
     */
    public static final int MY_DEFAULT_TIMEOUT = 15000;
    MiDialogo dialogo;
    ImageView imgBuho;
    FloatingActionMenu fabprincipal;
    FloatingActionButton fabArmar, fabDiccionario, fabNosotros,fabYoutube;
    /**
     * Keeps "espera" only when the activation table has no row, which is how onCreate tells a
     * first run apart; Lista_activacion overwrites it from column 1.
     */
    String estadoDeActivacion = "espera";
    String version = "2.0.3";
    /**
     * Version of the stored articles, read from column 2 of the activation row and compared with
     * versionServidor.
     */
    String versionDeLaBaseDeDatos;
    /**
     * The value of Settings.Secure.ANDROID_ID; it is sent to the server under the key imei.
     */
    String android_id;
    /**
     * Outer request body that wraps objetoEnviar under the key enviar, giving
     * {"enviar":{"imei":<id>}}.
     */
    JSONObject enviar = new JSONObject();
    JSONObject objetoEnviar;
    String mensaje;
    /**
     * Status code from the first element of answer in the check reply; the branches in that
     * reply's listener test it against 300 and 200.
     */
    int codigo;
    TextView txVercion;
    /**
     * Set by the check reply and written locally by actualizaVersionLocal once a download
     * succeeds.
     */
    String versionServidor;
    int id_version;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, since a window feature must be set before content is
        // added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The sensor is ignored, so turning the device does not rotate the screen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_general);


        URLcadena = getResources().getString(R.string.url);
        fabprincipal = findViewById(R.id.fab_principal);
        fabArmar = findViewById(R.id.fab_armar);
        fabDiccionario = findViewById(R.id.fab_diccionario);
        fabNosotros = findViewById(R.id.fab_nosotros);
        fabYoutube = findViewById(R.id.fab_youtube);
        imgBuho = findViewById(R.id.img_buho);
        fabprincipal.setClosedOnTouchOutside(true);
        autoCodigo = findViewById(R.id.auto_busca_ley);
        autoArticulo = findViewById(R.id.auto_busca_articulo_general);
        listaGeneral = findViewById(R.id.lista_codigos_general);
        txContenido = findViewById(R.id.tx_contenido_general);
        txVercion = findViewById(R.id.tx_vercion_general);
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        txVercion.setText("CODIGOS BOLIVIA PRO"+"\n"+version);

        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // finish() only schedules the close, so onCreate returns here at once.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        iniciar_base_de_datos_local();
        // Long-pressing an article copies the text of its adapter item to the clipboard.
        listaGeneral.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String texto = listaAdap.getItem(position).toString();
                ClipData myClip = ClipData.newPlainText("Texto" + texto, texto);
                myClipboard.setPrimaryClip(myClip);
                Toast.makeText(getApplicationContext(), "Texto copiado en el portapapeles", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long press marked as not handled.
                return false;
            }
        });

        fabArmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ir = new Intent();
                ir.setClass(General.this, ArmarCasos.class);
                startActivity(ir);
            }
        });

        fabYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri=Uri.parse("https://www.youtube.com/watch?v=PtX3qBXmcEw&t=99s");
                Intent youtube=new Intent(Intent.ACTION_VIEW,uri);
                startActivity(youtube);
            }
        });
        fabDiccionario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ir = new Intent();
                ir.setClass(General.this, Diccionario2.class);
                startActivity(ir);
            }
        });
        fabNosotros.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(), "Aun no esta disponible esta opcion espera la siguiente actualizacion", Toast.LENGTH_LONG).show();
            }
        });

        // Must run before the branch below, because it sets estadoDeActivacion and
        // versionDeLaBaseDeDatos.
        Lista_activacion();

        // Example: on a first install the table is empty, so the state stays "espera",
        // crear_activador stores a row and Activador opens; on later starts a stored "no" sends
        // the user to Activador again.
        if (estadoDeActivacion.equals("espera")){
            Toast.makeText(getApplicationContext(), "El dispositivo no se encuentra activado", Toast.LENGTH_LONG).show();
            crear_activador();
            ir=new Intent();
            ir.setClass(General.this,Activador.class);
            startActivity(ir);
        }else if (estadoDeActivacion.equals("no")){
            iniciar_base_de_datos_local();
            ir=new Intent();
            ir.setClass(General.this,Activador.class);
            startActivity(ir);
        }


        ListaLibrosLocal();
        ListaProductosPersonalizada();
        // Attached only after ListaProductosPersonalizada has set listaAdap, since onTextChanged
        // calls it without a null check.
        autoArticulo.addTextChangedListener(this);

        // Choosing a suggestion reloads the list with that code's articles only and clears both
        // boxes.
        autoCodigo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a suggestion is picked the box holds its text, so no position lookup in
                // the filtered suggestions is needed.
                seleccionLibro = autoCodigo.getText().toString().trim();
                arrayListaCodigosPersonalizada.clear();
                ListaPersonalizadaPorLibro();
                autoCodigo.setText("");
                // Clearing autoArticulo fires onTextChanged with empty text, which resets the
                // filter on the new adapter.
                autoArticulo.setText("");
                autoArticulo.requestFocus();
                txContenido.setText(seleccionLibro);
            }
        });

        imgBuho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The constructor builds and shows the dialog itself, so nothing else is done with
                // the object.
                dialogo = new MiDialogo(General.this);
            }
        });

        imgBuho.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                arrayListaCodigosPersonalizada.clear();
                ListaProductosPersonalizada();
                autoArticulo.setText("");
                autoCodigo.setText("");
                txContenido.setText("TODOS");
                return false;
            }
        });

        // The try catches only exceptions thrown while building and queuing the request; network
        // failures arrive later at the Volley error listener.
        if (networkInfo != null && networkInfo.isConnected()) {
            try {
                verificaActivacionYVercionBD();
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "sin conexion al servidor", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The request queue's threads end with this screen.
        if (queue != null) queue.stop();
        super.onDestroy();
    }


    /**
     * Downloads every article, replaces the local table, refreshes both lists, then stores the
     * server's version number. actualizaVersionLocal runs only after every row is saved, so a
     * parse failure keeps the old version and the old articles, and the update prompt returns on
     * the next check.
     */
    public void ListaCodigosServidor() {
        pd = ProgressDialog.show(this, "", "Cargando..CODIGOS espere...");
        // The queue of the activation check is used again; onDestroy stops it.
        if (queue == null) queue = Volley.newRequestQueue(this);
        // The reply must hold an array cabezera whose items carry id_codigo, numero_art,
        // nombre_art, contenido_art and tipo_art; a missing key throws before
        // confirmarTransaccion.
        peticionJson = new JsonObjectRequest(Request.Method.POST, URLcadena + "listaCodigosServidor.php", peticion, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.w("respuesta", response.toString());
                try {
                    JSONArray jsonArray = response.getJSONArray("cabezera");
                    bd.abrir();
                    // The table is emptied before inserting, so the server's list replaces the
                    // local rows instead of adding to them. cerrar() undoes both unless every row
                    // is saved.
                    bd.iniciarTransaccion();
                    bd.truncarTablaCodigos();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id_codigo = jsonObject.getInt("id_codigo");
                        String numero_art = jsonObject.getString("numero_art");
                        String nombre_art = jsonObject.getString("nombre_art");
                        String contenido_art = jsonObject.getString("contenido_art");
                        String tipo_art = jsonObject.getString("tipo_art");
                         bd.guardar_codigos_local(id_codigo,numero_art,nombre_art,contenido_art,tipo_art);
                    }
                    bd.confirmarTransaccion();
                    bd.cerrar();
                    // Both lists are rebuilt from the new rows here, on the main thread, where
                    // Volley delivers its responses.
                    ListaLibrosLocal();
                    ListaProductosPersonalizada();
                    actualizaVersionLocal();
                    pd.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    bd.cerrar();
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    bd.cerrar();
                    Toast.makeText(getApplicationContext(), "" + e, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows the Volley error text and closes the progress dialog; bd was never opened
                // on this path, so the local rows are untouched.
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                pd.dismiss();

            }
        });
        // Each attempt waits up to 15 s; Volley retries with its default count and backoff before
        // calling the error listener.
        peticionJson.setRetryPolicy(new DefaultRetryPolicy(
                MY_DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(peticionJson);
    }


    /**
     * Shows article rows straight from the cursor, mapping the id, number, name and content
     * columns to views t1 to t4.
     */
    public void lista_Codigos_Local() {
        try {
            bd.abrir();
            Cursor c = bd.Lista_codigosLocal();
            String[] nombres_columnas = new String[]{bd.id_codigo, bd.numero_art, bd.nombre_art, bd.contenido_art};
            int[] id_views = new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4};
            final SimpleCursorAdapter adaptador = new SimpleCursorAdapter(this, R.layout.ver_lista_codigos_local, c, nombres_columnas, id_views, 0);
            listaGeneral.setAdapter(adaptador);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    /**
     * Loads every article into arrayListaCodigosPersonalizada, clearing it first, and wraps it in
     * a new AdaptadorLista. Columns 1 to 4 of each row become GetSetLista fields 2 to 5, field 1
     * is always 1, and column 0 is not read. An empty table gives an empty list, not an error.
     */
    public void ListaProductosPersonalizada() {
        arrayListaCodigosPersonalizada.clear();
        try {
            bd.abrir();
            Cursor c = bd.Lista_codigosLocal();
            if (c.moveToFirst()) {
                do {
                    arrayListaCodigosPersonalizada.add(new GetSetLista(1, c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
                } while (c.moveToNext());
            }
            // The adapter works on the strings copied into the list, so the cursor can close here.
            c.close();
            listaAdap = new AdaptadorLista(this, arrayListaCodigosPersonalizada);
            listaGeneral.setAdapter(listaAdap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Hands the typed text to the adapter's Filter, which filters apart from this call and
        // then updates the list.
        listaAdap.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Refills the static arrayLibros with column 0 of each row from lista_libro and binds it to
     * the code autocomplete; MiDialogo shows the same list.
     */
    public void ListaLibrosLocal() {
        arrayLibros.clear();
        try {
            bd.abrir();
            Cursor c = bd.lista_libro();
            if (c.moveToFirst()) {
                do {
                    arrayLibros.add(c.getString(0));
                } while (c.moveToNext());
            }
            c.close();
            listar = new ArrayAdapter<String>(this, R.layout.ver_auto, R.id.textView1, arrayLibros);
            autoCodigo.setAdapter(listar);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    /**
     * Asks for READ_PHONE_STATE with request code 225 when it is not yet granted; the answer is
     * delivered to onRequestPermissionsResult with that code.
     */
    private void perisoImei() {
        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        // Comprobamos si tenemos permiso para leer
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            Log.i("Mensaje", "No se tiene permiso para ver el imei.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 225);
        } else {
            Log.i("Mensaje", "Se tiene permiso para leer!");
        }

    }

    /**
     * Builder whose constructor lists arrayLibros and shows itself at once; picking an entry does
     * the same steps as choosing from the autocomplete.
     */
    public class MiDialogo extends android.support.v7.app.AlertDialog.Builder {
        public MiDialogo(Context context) {
            super(context);
            array_dialogo_libro = new ArrayAdapter<String>(
                    getApplicationContext(), R.layout.ver_auto, R.id.textView1, arrayLibros);
            setTitle("Elegir codigo o ley:");
            setAdapter(array_dialogo_libro, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The label keeps the item text as listed, while seleccionLibro gets it
                    // trimmed for the query.
                    txContenido.setText(array_dialogo_libro.getItem(which));
                    seleccionLibro = array_dialogo_libro.getItem(which).trim();
                    arrayListaCodigosPersonalizada.clear();
                    ListaPersonalizadaPorLibro();
                    autoCodigo.setText("");
                    autoArticulo.setText("");
                    autoArticulo.requestFocus();
                }
            });
            setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();//cierre el dialogo
                }
            });
            create();
            show();
        }
    }

    /**
     * Appends the rows of lista_por_codigo for seleccionLibro and wraps the list in a new adapter;
     * it does not clear the list itself, so both callers clear it first to keep earlier rows out.
     */
    public void ListaPersonalizadaPorLibro() {
        try {
            bd.abrir();
            Cursor c = bd.lista_por_codigo(seleccionLibro);
            if (c.moveToFirst()) {
                do {
                    arrayListaCodigosPersonalizada.add(new GetSetLista(1, c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
                } while (c.moveToNext());
            }
            c.close();
            listaAdap = new AdaptadorLista(this, arrayListaCodigosPersonalizada);
            listaGeneral.setAdapter(listaAdap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }
    /*
    * Metodos para
    * ---------activar la aplicacion
    * */
    public void crear_activador() {
        try {
            bd.abrir();
            // Writes the first activation row; any failure is only logged, and bd is still closed
            // afterwards.
            bd.guardar_activacion(1, "no","1","0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        bd.cerrar();
    }

    /**
     * Reads estadoDeActivacion from column 1 and versionDeLaBaseDeDatos from column 2; with
     * several rows the last one wins, and with none both keep their earlier values.
     */
    public void Lista_activacion() {
        arrayLibros.clear();
        try {
            bd.abrir();
            Cursor c = bd.lista_activacion();
            if (c.moveToFirst()) {
                do {
                    estadoDeActivacion = c.getString(1);
                    versionDeLaBaseDeDatos = c.getString(2);
                } while (c.moveToNext());
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    /**
     * Opens and closes bd with nothing in between; errors are only logged.
     */
    public void iniciar_base_de_datos_local(){
        try {
            bd.abrir();

        }catch (Exception e){
            e.printStackTrace();
        }
        bd.cerrar();
    }

    public void verificaActivacionYVercionBD() {
        objetoEnviar = new JSONObject();

        try {
            objetoEnviar.put("imei", android_id);
            enviar.put("enviar", objetoEnviar);
            // Kept in the field so ListaCodigosServidor can reuse it and onDestroy can stop it.
            queue = Volley.newRequestQueue(this);
            peticionJson = new JsonObjectRequest(Request.Method.POST, URLcadena + "verificanumeroimei.php", enviar, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("respesta", response.toString());
                    try {
                        // Expected shape: data.answer[0] holds code and message, data.cabezera2[0]
                        // holds id_version and numero_version; a missing key throws, and the reply
                        // is only logged.
                        JSONObject cabezera1 = response.getJSONObject("data");
                        JSONArray jsonArray = cabezera1.getJSONArray("answer");
                        JSONArray jsonArray2 = cabezera1.getJSONArray("cabezera2");
                        JSONObject jsonObjectActivacion = jsonArray.getJSONObject(0);
                        codigo = jsonObjectActivacion.getInt("code");
                        mensaje = jsonObjectActivacion.getString("message");
                        JSONObject jsonObjectVercion=jsonArray2.getJSONObject(0);
                        id_version=jsonObjectVercion.getInt("id_version");
                        versionServidor = jsonObjectVercion.getString("numero_version");

                        // Example: with code 300, server version "5" and stored "4", the update
                        // dialog opens; when both are equal, nothing is offered.
                        if (codigo==300 && !versionServidor.equals(versionDeLaBaseDeDatos)){
                            dialoActualizarCodigos();
                        }
                        // Code 200 calls modifica_activacion_no; failures there are ignored, and
                        // bd is still closed.
                        if (codigo==200){
                            try {
                                bd.abrir();
                                bd.modifica_activacion_no();
                            }catch (Exception e){}
                            bd.cerrar();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                // Network failures are ignored, so the screen keeps working offline with its
                // stored state.
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            peticionJson.setRetryPolicy(new DefaultRetryPolicy(
                    MY_DEFAULT_TIMEOUT,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            queue.add(peticionJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks before downloading: only ACEPTAR starts ListaCodigosServidor, while CANCELAR leaves the
     * articles and version as they are, so the offer returns on the next check.
     */
    public void dialoActualizarCodigos() {

        AlertDialog.Builder dialogo = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View vista = inflater.inflate(R.layout.alerta_personalizada_actualizar_codigosleyes, null);

        dialogo.setTitle("ATENCION")
                .setMessage("ACTUALIZACION DE CODIGOS Y LEYES")
                .setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ListaCodigosServidor();
                    }
                })
                .setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();//cierre el dialogo
                    }
                });
        dialogo.create();
        // setView after create() still takes effect, because show() builds a new dialog from the
        // builder.
        dialogo.setView(vista);
        dialogo.show();
    }


    /**
     * Saves versionServidor as the local version, so a later check with the same server version
     * offers no download; errors are ignored.
     */
    public void actualizaVersionLocal(){
        try {
            bd.abrir();
            bd.modifica_actualizacion_local(versionServidor);
        }catch (Exception e){}
        bd.cerrar();
    }
}
