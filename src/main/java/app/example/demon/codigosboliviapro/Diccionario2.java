/*
 * Shows the dictionary stored on the device as a list that narrows as the user types. A long press
 * copies the entry to the clipboard. The update button posts to the server through a Volley queue.
 * The reply replaces the local dictionary table inside a transaction, and the list is then rebuilt
 * from the database. The bd helper and adaptadorDiccionario are shared by the load, filter, copy
 * and refresh paths. Each path opens and closes the database around its own work.
 */
package app.example.demon.codigosboliviapro;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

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

public class Diccionario2 extends AppCompatActivity {
    AutoCompleteTextView autoBuscaPalabra;
    ListView listaDiccionario;
    ProgressDialog pd;
    SimpleCursorAdapter lista;
    ArrayAdapter<String> adaptadorDiccionario;
    /**
     * The activity is passed as the context before onCreate runs. The constructor only stores it,
     * and the helper is built later in abrir, by which time onCreate is under way.
     */
    final BD_local_codigos bd= new BD_local_codigos(this);
    public ArrayList <String> arrayPalabras = new ArrayList<String>();
    RequestQueue queue;
    Button actualizarDic;
    JsonObjectRequest peticionJson;
    String URLcadena;
    /**
     * Sent as the body of every request. Nothing in this class adds keys, so the server receives
     * an empty JSON object.
     */
    JSONObject peticion =new JSONObject();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diccionario2);
        autoBuscaPalabra= findViewById(R.id.auto_busca_palabra_diccionario);
        listaDiccionario=findViewById(R.id.lista_diccionario);
        URLcadena = getResources().getString(R.string.url);
        actualizarDic= findViewById(R.id.bt_actualizar_diccionario);
        actualizarDic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListaDiccionarioServidor();
            }
        });
        lista_diccionario_Local_comun();
        autoBuscaPalabra.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This uses the adapter built by lista_diccionario_Local_comun. That call runs
                // just before this listener is set, so the adapter exists by the time any text is
                // typed.
                adaptadorDiccionario.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listaDiccionario.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Position i indexes the adapter's current, possibly filtered list, so the text
                // copied is the visible entry: word and answer joined by a newline.
                String palabra=adaptadorDiccionario.getItem(i).toString();
                ClipData clip = ClipData.newPlainText("Texto"+palabra, palabra);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getApplicationContext(),"Texto copiado en el portapapeles", Toast.LENGTH_SHORT).show();
                return false;
            }
        });



    }

    @Override
    protected void onDestroy() {
        // The request queue's threads end with this screen.
        if (queue != null) queue.stop();
        super.onDestroy();
    }

    public void ListaDiccionarioServidor(){


        pd = ProgressDialog.show(this, "", "Cargando..");
        // The first tap creates the request queue, and the later taps use it again. onDestroy
        // stops it.
        if (queue == null) queue= Volley.newRequestQueue(this);
        // The url resource is joined directly to the script name, so it must already end where a
        // path segment starts, for example with a slash.
        peticionJson= new JsonObjectRequest(Request.Method.POST, URLcadena + "listaDiccionario.php", peticion, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray json = response.getJSONArray("cabezera");
                    int id=0;
                    String palabra="";
                    String respuesta="";
                    String tp="";
                    bd.abrir();
                    // The table is emptied only after "cabezera" parsed. If the reply lacks it,
                    // or a row fails to parse, cerrar() undoes the refill and the old local rows
                    // stay.
                    bd.iniciarTransaccion();
                    bd.truncarTablaDiccionario();
                    for (int i =0; i<json.length(); i++){
                        JSONObject jso=json.getJSONObject(i);
                        // The server's id is stored as the local primary key. If the reply repeats
                        // an id, insert returns -1 and skips that row without throwing, so the
                        // refill still commits.
                        id=jso.getInt("id_diccionario");
                        palabra=jso.getString("palabra");
                        respuesta=jso.getString("respuesta");
                        tp=jso.getString("tipodic");
                        bd.guardar_diccionario_local(id, palabra,respuesta,tp);
                    }
                    // The commit must come before cerrar, because cerrar ends any open transaction
                    // without the success mark and so undoes the refill.
                    bd.confirmarTransaccion();
                    bd.cerrar();
                    // The list is reloaded only after a successful commit. It opens the database
                    // again on its own.
                    lista_diccionario_Local_comun();
                    pd.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    bd.cerrar();
                    Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }catch (Exception e){
                    e.printStackTrace();
                    bd.cerrar();
                    Toast.makeText(getApplicationContext(), ""+e, Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request never touches the database, so the list keeps showing the old
                // local rows.
                Toast.makeText(getApplicationContext(), ""+error, Toast.LENGTH_LONG).show();
                pd.dismiss();

            }
        });
        queue.add(peticionJson);

    }
    public void lista_diccionario_Local_comun(){
        try {
            bd.abrir();
            Cursor c = bd.lista_diccionario_local();
            // The list is emptied first, so a reload replaces the entries rather than appending to
            // them.
            arrayPalabras.clear();
            if (c.moveToFirst()) {
                // Recorremos el cursor hasta que no haya más registros
                do {
                    // Column 1 is palabra and column 2 is respuesta, so a row with the word "A"
                    // and the answer "B" becomes "A\nB".
                    arrayPalabras.add(c.getString(1)+"\n"+c.getString(2));
                } while (c.moveToNext());
            }
            // The cursor is closed before bd.cerrar() because closing the helper closes the
            // database the cursor reads from.
            c.close();
            // A new adapter replaces the old one on each reload. It starts unfiltered, so text
            // already typed is not applied until the field changes again.
            adaptadorDiccionario = new ArrayAdapter<String>(getApplicationContext(), R.layout.ver_auto, R.id.textView1, arrayPalabras);
            listaDiccionario.setAdapter(adaptadorDiccionario);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "error jajaja",Toast.LENGTH_SHORT).show();
        }
        // This runs on both success and failure, so the database is closed even when loading the
        // rows threw.
        bd.cerrar();

    }//end metodo
}
