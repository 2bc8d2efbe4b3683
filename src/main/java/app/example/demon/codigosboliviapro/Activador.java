/*
 * Runs the activation screen. On start it asks for runtime permissions, loads the list of sellers
 * with photos from the server, and keeps the device's ANDROID_ID as the code to send. The verify
 * button posts that id, and the returned code decides whether the sync button or the copyable code
 * is shown. Sync then downloads every code into the local database, replacing the old table, and
 * stores the version that the verify response delivered. Each request builds a new Volley queue,
 * posts JSON to a script name added to the base URL, and shares the single progress dialog pd.
 */
package app.example.demon.codigosboliviapro;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activador extends AppCompatActivity {

    Button btVerificar, btSincronizar, btYoutube;
    TextView txEstado, txCodigo;
    /**
     * Base URL read from resources in onCreate. Each request appends a script name to it, so it
     * must end where a file name can follow.
     */
    String URLcadena;

    /**
     * Body for both list requests. Nothing is put into it in this class, so those requests post an
     * empty JSON object.
     */
    JSONObject peticion = new JSONObject();
    /**
     * Wrapper for the verify request. Each verify call replaces its enviar key with a new inner
     * object, so the body never holds two ids.
     */
    JSONObject enviar = new JSONObject();
    /**
     * Reassigned by every request method, so these two fields only refer to the latest queue and
     * request.
     */
    RequestQueue queue;
    JsonObjectRequest peticionJson;

    /**
     * Status and message from the last verify response. Only 300 and 200 change the UI; any other
     * code leaves the screen as it was.
     */
    int codigo;
    String mensaje;
    /**
     * Read in onCreate. It is sent as "imei", shown in txCodigo, copied to the clipboard and used
     * as the WhatsApp message text.
     */
    private String android_id;
    /**
     * Shared by all three requests. Each call overwrites the reference, so a callback dismisses
     * whichever dialog was opened last.
     */
    ProgressDialog pd;

    /**
     * Filled from cabezera2 of the verify response. The sync step writes version to the local
     * database, so sync relies on a verify having run first.
     */
    int id_version;
    String version;
    ListView listaActivadores;
    /**
     * Null until the seller list response arrives, then built over
     * arrayListaPersonalizaActivadores.
     */
    AdaptadorListaActivadores listaAdap;
    String numeroWha;

    JSONObject objetoEnviar;


    /**
     * Helper bound to this activity. The sync callback opens and closes it around each batch of
     * writes.
     */
    final BD_local_codigos bd = new BD_local_codigos(this);//para base de datos

    /**
     * Seller rows from listaActivadores.php. Rows are only appended in this class, and the adapter
     * is built over this same list.
     */
    ArrayList<GetSetListaActivadores> arrayListaPersonalizaActivadores = new ArrayList<GetSetListaActivadores>();
    /**
     * Per-attempt timeout in milliseconds, used only by the two list requests. The verify request
     * keeps Volley's default policy.
     */
    public static final int MY_DEFAULT_TIMEOUT = 15000;

    /**
     * On API 16 and up, finishAffinity also closes the activities below this one that share its
     * affinity, so Back leaves the app instead of returning to an earlier screen.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            finishAffinity();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; asking after the content is set
        // throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        setContentView(R.layout.activity_activador);
        URLcadena = getResources().getString(R.string.url);

        //Definimos todas las vistas
        btVerificar = (Button) findViewById(R.id.bt_verificar_imei);
        btSincronizar = (Button) findViewById(R.id.bt_sincronizar);
        txEstado = (TextView) findViewById(R.id.tx_estado);
        txCodigo = (TextView) findViewById(R.id.tx_codigo);
        listaActivadores = (ListView) findViewById(R.id.lista_activadores);
        btYoutube = (Button) findViewById(R.id.bt_tutorial);

        // The permission prompt is asynchronous, so the check further down still sees the grant
        // state from before the user answers.
        verifyPermission();

        // The sync button and the code stay hidden until a verify response picks which one to
        // show.
        btSincronizar.setVisibility(View.GONE);
        txCodigo.setVisibility(View.GONE);
        // The seller list is requested before the permission check, so it loads even when the
        // method returns early below.
        ListaActivadores();

        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        txCodigo.setText(android_id);

        // Sin permiso de estado del telefono no se habilitan las acciones
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            // Returning here leaves every click handler below unset, so the buttons, the code and
            // the list do nothing until onCreate runs again with the permission granted.
            return;
        }


        btVerificar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verificaImeiServidor();
            }
        });

        btSincronizar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ListaCodigosServidor();
            }
        });

        txCodigo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Only the label carries the id as a suffix; the clip content is the bare id.
                ClipData clip = ClipData.newPlainText("Texto" + android_id, android_id);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(), "Codigo copiado en el portapapeles", Toast.LENGTH_SHORT).show();

            }
        });


        listaActivadores.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's getItem returns the row's registro3Ac, and that value becomes the
                // digits of the WhatsApp number.
                numeroWha = listaAdap.getItem(position).toString();

                // The chat URL is "591" followed by the seller digits, with the device id as the
                // prefilled text so the seller receives the code directly.
                Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=591" + numeroWha + "&text=" + android_id);
                Intent intenst = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intenst);
            }
        });


        btYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Uri uri = Uri.parse("https://www.youtube.com/watch?v=PtX3qBXmcEw&t=99s");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


    }

    /**
     * Asks only for phone-state permission, using request code 225, when it is missing, and logs
     * which case applied.
     */
    private void perisoImei() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.i("Mensaje", "No se tiene permiso para ver el imei.");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 225);
        } else {
            Log.i("Mensaje", "Se tiene permiso para leer!");
        }
    }

    private void verifyPermission() {
        // Before API 23, permissions are granted at install, so nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String[] permissions = new String[]{

                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA,


            };

            int permission1 = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int permission2 = this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int permission3 = checkSelfPermission(Manifest.permission.CAMERA);


            // If any one of the three permissions is missing, all three are requested together
            // with code 100; the user is only asked again for the ones not yet granted.
            if (permission3 != PackageManager.PERMISSION_GRANTED || permission1 != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(permissions, 100);
            }
        }
    }

    /**
     * Posts {"enviar":{"imei":id}} to verificanumeroimei.php. The reply must contain
     * data.answer[0] with code and message and data.cabezera2[0] with id_version and
     * numero_version. If any key is missing, a JSONException is printed and the status text stays
     * unchanged.
     */
    public void verificaImeiServidor() {
        // A new inner object is created on each call, while enviar itself is reused and its key
        // overwritten.
        objetoEnviar = new JSONObject();
        pd = ProgressDialog.show(this, "", "verificando...");
        //verificamos que enviaremos
        try {
            objetoEnviar.put("imei", android_id);
            enviar.put("enviar", objetoEnviar);

            //enviamos la respuest al servidor-------------------
            queue = Volley.newRequestQueue(this);
            peticionJson = new JsonObjectRequest(Request.Method.POST, URLcadena + "verificanumeroimei.php",
                    enviar, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    Log.w("respesta", response.toString());
                    try {

                        JSONObject object = response.getJSONObject("data");
                        JSONArray answer = object.getJSONArray("answer");
                        JSONArray cabezera2 = object.getJSONArray("cabezera2");

                        // Only the first element of each array is read; any further entries are
                        // ignored.
                        JSONObject cli = answer.getJSONObject(0);

                        codigo = cli.getInt("code");
                        mensaje = cli.getString("message");

                        JSONObject cli2 = cabezera2.getJSONObject(0);

                        id_version = cli2.getInt("id_version");
                        version = cli2.getString("numero_version");


                        // Code 300 shows the sync button and hides the code. Code 200 does the
                        // reverse, hiding sync and showing the id for the user to send.
                        if (codigo == 300) {
                            txEstado.setText("FELICIDADES!! su dispositivo se encuentra activado SINCRONIZE y entre a la aplicacion (puede tardar varios minutos)");
                            btSincronizar.setVisibility(View.VISIBLE);
                            txCodigo.setVisibility(View.GONE);
                        }

                        if (codigo == 200) {
                            txEstado.setText("Su dispositivo no se encuentra activado contactese con nuestro personal de la lista\n ENVIE EL CODIGO DE ABAJO");
                            btSincronizar.setVisibility(View.GONE);
                            txCodigo.setVisibility(View.VISIBLE);
                        }


                        pd.dismiss();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Reached after both a successful parse and a JSONException, so the dialog
                    // closes in either case.
                    pd.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The VolleyError's text is appended to help tell a timeout apart from a
                    // server error.
                    Toast.makeText(getApplicationContext(), "Error de conexion... verificar conexion " + error, Toast.LENGTH_LONG).show();
                    pd.dismiss();

                }
            });
            // No retry policy is set here, so Volley's default timeout and retry count apply to
            // this request.
            queue.add(peticionJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads every code from listaCodigosServidor.php and rebuilds the local code table from
     * cabezera. On success it shows the activated message and hides the sync button.
     */
    public void ListaCodigosServidor() {

        pd = ProgressDialog.show(this, "", "Cargando..CODIGOS espere...");
        queue = Volley.newRequestQueue(this);
        peticionJson = new JsonObjectRequest(Request.Method.POST, URLcadena + "listaCodigosServidor.php", peticion,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.w("respuesta", response.toString());

                        try {

                            JSONArray cabezera = response.getJSONArray("cabezera");

                            bd.abrir();
                            // The table is truncated before the loop, so it ends up holding only
                            // the latest server list. A parse failure partway through leaves only
                            // the rows stored before that point.
                            bd.truncarTablaCodigos();


                            for (int i = 0; i < cabezera.length(); i++) {
                                JSONObject cli = cabezera.getJSONObject(i);

                                // The server's id_codigo is stored as the product id, and
                                // contenido_art is saved as the code content.
                                int id_producto = cli.getInt("id_codigo");
                                String numero_art = cli.getString("numero_art");
                                String nombre_art = cli.getString("nombre_art");
                                String codigo_art = cli.getString("contenido_art");
                                String tipo_art = cli.getString("tipo_art");


                                bd.guardar_codigos_local(id_producto, numero_art, nombre_art, codigo_art, tipo_art);

                            }

                            bd.cerrar();


                            // The version write has its own try, so a failure there still lets the
                            // success message appear.
                            try {
                                bd.abrir();
                                // Uses the version from the last verify response.
                                bd.modifica_activacion_si_2(version);
                                bd.cerrar();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            pd.dismiss();
                            txEstado.setText("Gracias por la espera, su producto ya se encuentra activado y listo para su uso (ingrese nuevamente a la app)");
                            btSincronizar.setVisibility(View.GONE);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                pd.dismiss();

            }
        });


        // Waits 15000 ms per attempt, with Volley's default retry count and backoff multiplier.
        peticionJson.setRetryPolicy(new DefaultRetryPolicy(
                MY_DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(peticionJson);

    }


    /**
     * Loads the sellers from listaActivadores.php, turns each base64 "foto" into a Bitmap, appends
     * the rows to the shared list, and binds them through a new adapter.
     */
    public void ListaActivadores() {

        pd = ProgressDialog.show(this, "", "Cargando..");
        queue = Volley.newRequestQueue(this);
        peticionJson = new JsonObjectRequest(Request.Method.POST, URLcadena + "listaActivadores.php", peticion,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.w("respuesta", response.toString());

                        try {


                            JSONArray cabezera = response.getJSONArray("cabezera");


                            for (int i = 0; i < cabezera.length(); i++) {
                                JSONObject cli = cabezera.getJSONObject(i);
                                int id_vendedor = cli.getInt("id_vendedor");
                                String nombre_vendedor = cli.getString("nombre_vendedor");
                                String ci_vendedor = cli.getString("ci_vendedor");

                                //imagen
                                String coded_string = cli.getString("foto");
                                byte[] imageBytes = Base64.decode(coded_string, Base64.DEFAULT);
                                // BitmapFactory returns null when the bytes are not a decodable
                                // image. The row is still added and its ImageView shows nothing.
                                Bitmap imagen = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);

                                arrayListaPersonalizaActivadores.add(new GetSetListaActivadores(id_vendedor, nombre_vendedor, ci_vendedor, imagen));


                            }
                            // A new adapter is created on each successful response, over the same
                            // list that accumulates the rows.
                            listaAdap = new AdaptadorListaActivadores(Activador.this, arrayListaPersonalizaActivadores);
                            listaActivadores.setAdapter(listaAdap);


                            pd.dismiss();


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "" + error, Toast.LENGTH_LONG).show();
                pd.dismiss();

            }
        });

        peticionJson.setRetryPolicy(new DefaultRetryPolicy(
                MY_DEFAULT_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(peticionJson);

    }


}
