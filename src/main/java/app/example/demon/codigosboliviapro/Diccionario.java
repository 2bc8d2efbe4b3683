package app.example.demon.codigosboliviapro;

import Utilidades.Textlistener;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.demon.codigosboliviapro.R;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Looks up a word's answer on the server. The autocomplete words are also fetched from the server,
 * not from the local table.
 */
public class Diccionario extends AppCompatActivity {
    public String respuesta;
    public String [] pal;
    ArrayList<NameValuePair> postvalores = new ArrayList<NameValuePair>();
    AutoCompleteTextView palabra;
    TextView txrespuesta;
    ProgressDialog pd;
    String resultado;
    ArrayAdapter<String> palabraAdaptador;
    public ArrayList <String> listaPalabras_array = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws when the window feature is requested.
        this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//para que no aparesca la barra que dice la palabra diccionario

        setContentView(R.layout.activity_diccionario);
// metodo para llenara el auto de busqueda con las palabras del diccionario (la BD)
        new CargaPalabraAsync().execute();

        palabra = findViewById(R.id.ed_palabra);
        txrespuesta= findViewById(R.id.tx_respuesta);
        // The adapter wraps listaPalabras_array itself. Words that CargaPalabraAsync appends land
        // in the list the adapter reads.
        palabraAdaptador = new ArrayAdapter<String>(getApplicationContext(), R.layout.autocomplebuscar, R.id.tx_autoc, listaPalabras_array);
        palabra.setAdapter(palabraAdaptador);
        palabra.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                new BuscaPalabraAsync().execute();
            }
        });


     // Must run after palabra is assigned, since it attaches a listener to it.
     Limpiar();
    }
    public void  Limpiar(){
//en caso de modificar el texto del editext de palabra lo resetea el text de respuesta para evitar confusion en caso de repetirse las palabras que se ponen en palabra.
        palabra.addTextChangedListener(new Textlistener(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                txrespuesta.setText("");// para borrar lo que tenga el text de respuesta

            }

        });
    }
    // asyntask para jalar la respuesta del diccionario en php a java directo(cetezera)
    private class BuscaPalabraAsync extends AsyncTask<String,String,JSONObject> {
@Override
        protected void onPreExecute() {
        super.onPreExecute();
            pd = ProgressDialog.show(Diccionario.this, "", "Cargando");
            // The input is read here on the UI thread because doInBackground must not touch views.
            postvalores.clear();
            postvalores.add(new BasicNameValuePair("palabra", palabra.getText().toString().trim()));
            // A failed request leaves resultado null, not the reply to the word before.
            resultado = null;

}
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                respuesta = conexionhttp.ejecutarhttpPost("/HcodigosPro/busca_palabra.php",postvalores);
                resultado=respuesta.toString();

                // All whitespace is stripped only for the "no" comparison. The unstripped
                // respuesta is what gets parsed as JSON, so spaces inside answers survive.
                resultado = resultado.replaceAll("\\s+","");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Results travel through the resultado and respuesta fields, not through the return
            // value.
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject s) {
                    try{
                        // If the request threw, resultado is null. The NullPointerException
                        // lands in the catch, which still dismisses the dialog.
                        if(resultado.equals("no"))
                        {
                            Toast.makeText(Diccionario.this, "No existe", Toast.LENGTH_LONG).show();
                            pd.dismiss();
                        }
                        else
                        {
                            JSONObject jsonObject= new JSONObject(respuesta);
                            JSONArray jsonArray = jsonObject.getJSONArray("cabezera");
                            pal=new String[jsonArray.length()];
                            for (int i=0; i<jsonArray.length(); i++){
                                JSONObject jobj = jsonArray.getJSONObject(i);
                                String res =jobj.getString("respuesta");
                                // Each element overwrites the text, so only the last "respuesta"
                                // in "cabezera" stays visible.
                                txrespuesta.setText(res);
                            }
                            pd.dismiss();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        // Dismissing here too keeps the dialog from staying up after a bad reply.
                        pd.dismiss();
                    }
            super.onPostExecute(s);
        }
    }

    // carga la lista de palabras del diccionario desde el servidor
    private class CargaPalabraAsync extends AsyncTask<String,String,JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = ProgressDialog.show(Diccionario.this, "", "Cargando ");
        }
        @Override
        protected JSONObject doInBackground(String... strings) {
            try {
                respuesta = conexionhttp.ejecutarhttpPost("/HcodigosPro/palabrasDic.php",postvalores);
                resultado=respuesta.toString();
                resultado = resultado.replaceAll("\\s+","");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(JSONObject s) {
            try{
                if(resultado.equals("no"))
                {
                    Toast.makeText(Diccionario.this, "No existe", Toast.LENGTH_LONG).show();
                    pd.dismiss();
                }
                else
                {
                    JSONObject jsonObject= new JSONObject(respuesta);
                    JSONArray jsonArray = jsonObject.getJSONArray("cabezera");

                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        String res =jobj.getString("palabra");
                        listaPalabras_array.add(res);
                    }
                    pd.dismiss();

                }
            }catch(Exception e){
                e.printStackTrace();
                pd.dismiss();
            }
            super.onPostExecute(s);
        }
    }//end asyntask

}
