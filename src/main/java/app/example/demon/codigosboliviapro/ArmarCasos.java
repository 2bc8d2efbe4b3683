/*
 * Builds legal "cases" on one screen: the user creates or picks a case name, attaches articles
 * chosen from the local code database, and adds timestamped notes, each saved as a row through
 * BD_local_codigos. The rows of the selected case are loaded into the list, and long-pressing one
 * deletes it. Whole cases can be deleted together with their photos, and the loaded rows can be
 * exported to a PDF through TemplatePDF. The listeners share state through fields such as
 * seleccionCaso, arrayCasos, rows and the deletion keys, so a case must be selected and listed
 * before its rows can be deleted or exported. Every database helper opens bd, reads or writes, and
 * closes it again.
 */
package app.example.demon.codigosboliviapro;

import Utilidades.Textlistener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.demon.codigosboliviapro.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Activity whose nested AlertDialog.Builder subclasses show themselves from their constructors, so
 * creating one is enough to open its dialog.
 */
public class ArmarCasos extends AppCompatActivity {
    /**
     * Replaced by a new adapter every time an article list is reloaded into autoBuscaArticulo.
     */
    AdaptadorLista listaAdap;
    private TemplatePDF templatePDF;
    /**
     * A single helper that every database method wraps in abrir()/cerrar(). The cerrar() call sits
     * after the catch, so it still runs when a query throws.
     */
    final BD_local_codigos bd = new BD_local_codigos(this);
    AutoCompleteTextView autoBuscaArticulo,autoCaso;
    TextView txContenido;
    /**
     * The loaders only append to this list, so callers clear it first. The long press on imgBuho
     * and the book dialog both do; otherwise articles would show up twice.
     */
    ArrayList<GetSetLista> arrayListaCodigosPersonalizada=new ArrayList<>();
    ImageView imgBuho,imgGoma,imgPDF,imgFotos;
    ArrayAdapter<String> array_dialogo_libro;
    ArrayAdapter<String> array_dialogo_casos;
    /**
     * One display string per row of the selected case: column 3, a line, "__________", a line,
     * then column 2. The long-click handler splits these strings back apart.
     */
    public ArrayList<String> arrayCasos = new ArrayList<String>();
    /**
     * Static, so it is shared by every instance of this screen; ListaLibrosLocal clears it before
     * refilling.
     */
    static ArrayList<String> arrayLibros = new ArrayList<>();
    /**
     * seleccionCaso is set by the case autocomplete or the case dialogs. mytime and mydate are
     * captured in onCreate and captured again when a new case or note is accepted, so saved rows
     * carry the acceptance time.
     */
    String seleccionLibro,seleccionCaso,notaGuardar,mytime,mydate,nombreCasoDialogo;
    LinearLayout linerArmar;
    MiDialogo dialogo;
    /**
     * Set by the long click on a list row and read by eliminarArticuloArma, which uses them as the
     * keys for the delete.
     */
    String contenidoEliminar,HoraEliminar;
    MiDialogoCasosLista dialogoCasosLista;
    MiDialogoCasosListaEliminar dialogoCasosListaEliminar;
    Intent ir;
    /**
     * The labels are compared literally in MiDialogoCasos. Renaming one here means renaming it
     * there too.
     */
    String[] menu_casos = { "NUEVO CASO", "LISTA DE CASOS", "ELIMINAR CASO"};
    Button btCaso,btGuardaArmar,btNota;
    MiDialogoCasos dialogoCasos;
    ListView listaArmar;
    ArrayAdapter<String> listaAdapCasos;
    ArrayAdapter<String> listarIndividual;
    /**
     * Static list of case names that backs both the autoCaso suggestions and the two case-choosing
     * dialogs.
     */
    static ArrayList<String> arrayCasosIndividual=new ArrayList<>();
    /**
     * Holds the same text as arrayCasos, with each entry wrapped in a one-element array, so every
     * case row becomes one row of the single-column PDF table.
     */
    ArrayList<String[]> rows = new ArrayList<String[]>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting a window feature has to happen before setContentView, so this line must stay
        // above it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);//ocultar barra de titulo
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);//ignorar el sensor de orientacion
        setContentView(R.layout.activity_armar_casos);
        autoBuscaArticulo=findViewById(R.id.auto_busca_articulo_armar);
        autoCaso=findViewById(R.id.auto_caso);
        imgBuho=findViewById(R.id.img_buho_armar);
        imgGoma=findViewById(R.id.img_goma_armar);
        txContenido=findViewById(R.id.tx_contenido_armar);
        linerArmar=findViewById(R.id.linerArmar);
        btCaso=findViewById(R.id.bt_casos);
        listaArmar=findViewById(R.id.lista_armar);
        btGuardaArmar=findViewById(R.id.bt_guarda_armar);
        btNota=findViewById(R.id.bt_notas_armar);

        imgFotos=findViewById(R.id.img_imagenes_armar);
        imgPDF=findViewById(R.id.img_pdf_armar);
        //permiso para camara
        permisoCamara();

        imgPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoGenerarPDFcaso();
            }
        });
        //ABRIR FOTOS--->
        imgFotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the case name currently typed in autoCaso under the key "caso"; if no
                // case has been entered, an empty string is sent.
                ir=new Intent();
                ir.putExtra("caso",autoCaso.getText().toString().trim());
                ir.setClass(ArmarCasos.this,fotos_casos.class);
                startActivity(ir);
            }
        });



        // These timestamps are captured once here; the new-case and new-note dialogs capture them
        // again on Aceptar.
        mytime = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
        mydate = DateFormat.getDateInstance().format(Calendar.getInstance().getTime());
        // Fills the case-name suggestions before any case can be chosen.
        ListaIndividualCasos();

        // The article panel stays hidden until a case is chosen, and the save button stays hidden
        // until an article is picked from the suggestions.
        linerArmar.setVisibility(View.INVISIBLE);
        btGuardaArmar.setVisibility(View.GONE);
        btCaso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoCasos =  new MiDialogoCasos( ArmarCasos.this);
            }
        });
        btNota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoNuevaNota();
            }
        });

        imgGoma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                autoBuscaArticulo.setText("");
            }
        });
        // Loads all articles and the book names, then attaches the text watchers. Ocultar and
        // OcultarBotonGuardar each add one more listener per call, so they run once here.
        ListaProductosPersonalizadaArmar();
        ListaLibrosLocal();
        Ocultar();
        OcultarBotonGuardar();

        imgBuho.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                arrayListaCodigosPersonalizada.clear();
                ListaProductosPersonalizadaArmar();
                autoBuscaArticulo.setText("");
                txContenido.setText("TODOS");
                return false;
            }

        });
        imgBuho.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogo =  new MiDialogo( ArmarCasos.this);
            }
        });
//------seleccionar el caso (NOMBRE DEL CASO) y generar lista de articulos dentro del caso
        autoCaso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen suggestion is now in the field's text, so it becomes seleccionCaso,
                // and that case's rows are loaded before the article panel is shown.
                seleccionCaso=autoCaso.getText().toString().trim();
                ListaPorCaso();
                linerArmar.setVisibility(View.VISIBLE);
                autoBuscaArticulo.requestFocus();

            }
        });
        //AL SELECCIONAR UN ARTICULO MOSTRAR EL BOTON PARA GUARDAR EN EL CASO
        autoBuscaArticulo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The watcher from OcultarBotonGuardar hides this button again on any later edit,
                // so only a picked suggestion can be saved.
                btGuardaArmar.setVisibility(View.VISIBLE);
            }
        });
        btGuardaArmar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloading right after the save makes the new row appear in the list.
                GuardarCaso();
                ListaPorCaso();
            }
        });
        listaArmar.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Splits the displayed row at the separator line. For example, "A\n__________\nB"
                // splits into "A\n" and "\nB", which trim to HoraEliminar "A" and
                // contenidoEliminar "B".
                String separacion=listaAdapCasos.getItem(position).trim();
                String separar[] = separacion.split("__________");
                HoraEliminar=separar[0].trim();
                contenidoEliminar=separar[1].trim();


                dialogoEliminarArticulo();

                return false;
            }
        });


    }
//llena el array con todos los codigos
    public void ListaProductosPersonalizadaArmar( ){
        // Reads every code row and maps columns 1 to 4 into a GetSetLista with the constant 1 as
        // its first value, skipping column 0. Any exception ends the load with a toast, keeping
        // whatever rows were added before it.
        try {
            bd.abrir();
            Cursor c = bd.Lista_codigosLocal();
            if(c.moveToFirst()){
                do{
                    arrayListaCodigosPersonalizada.add(new GetSetLista(1, c.getString(1), c.getString(2), c.getString(3),c.getString(4)));
                }while (c.moveToNext());
            }
            c.close();
            listaAdap = new AdaptadorLista(this, arrayListaCodigosPersonalizada);
            autoBuscaArticulo.setAdapter(listaAdap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }
    //llena el array por codigo y titulo POR CODIGO O LEY
    public void ListaPersonalizadaPorLibro( ) {
        // Same mapping as ListaProductosPersonalizadaArmar, but the query is filtered by
        // seleccionLibro, which MiDialogo sets before clearing the list and calling this.
        try {
            bd.abrir();
            Cursor c = bd.lista_por_codigo(seleccionLibro);
            if(c.moveToFirst()){
                do{
                    arrayListaCodigosPersonalizada.add(new GetSetLista(1, c.getString(1), c.getString(2), c.getString(3),c.getString(4)));
                }while (c.moveToNext());
            }
            c.close();
            listaAdap = new AdaptadorLista(this, arrayListaCodigosPersonalizada);
            autoBuscaArticulo.setAdapter(listaAdap);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    public void ListaLibrosLocal( ) {
        // Clears first because the list is static and outlives a single load; only column 0 of
        // each row is kept.
        arrayLibros.clear();
        try {
            bd.abrir();
            Cursor c = bd.lista_libro();
            if(c.moveToFirst()){
                do{
                    arrayLibros.add(c.getString(0));
                }while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    public  void  Ocultar(){
        // Any edit to the case name hides the article panel, clears the article text and empties
        // the list. This way a partly typed name never shows rows from the previously chosen case.
        autoCaso.addTextChangedListener(new Textlistener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                linerArmar.setVisibility(View.INVISIBLE);
                autoBuscaArticulo.setText("");
                Limpiar_lista_armar();

            }

        });
    }

    public  void  OcultarBotonGuardar(){
        // Setting the article text programmatically also fires this watcher, so the setText("")
        // after a save hides the button as well.
        autoBuscaArticulo.addTextChangedListener(new Textlistener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                btGuardaArmar.setVisibility(View.GONE);

            }

        });
    }

    public void GuardarCaso() {
        try {
            bd.abrir();
            // Saves the case name, the article text and the fixed marker "ARTICULO" as a row. Both
            // texts come straight from the fields, not from seleccionCaso.
            bd.guardar_casos(autoCaso.getText().toString().trim(),autoBuscaArticulo.getText().toString().trim(),"ARTICULO");
            autoBuscaArticulo.setText("");

            Toast.makeText(this, "-->", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR"+ e, Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

    public void GuardarNuevoCaso() {
        try {
            bd.abrir();
            // nombreCasoDialogo has already been checked as non-empty by dialogoNuevoCaso. The
            // opening row stores "CASO INICIADO" with the date and time taken on Aceptar.
            bd.guardar_casos(nombreCasoDialogo,"CASO INICIADO",mydate +" / "+mytime);
            autoBuscaArticulo.setText("");

            Toast.makeText(this, "Caso iniciado", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR"+ e, Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }
    public void GuardarNota() {
        try {
            bd.abrir();
            // notaGuardar is set by dialogoNuevaNota, which calls this only after rejecting an
            // empty note. The row goes to the case name typed in autoCaso.
            bd.guardar_casos(autoCaso.getText().toString().trim(),notaGuardar.trim(),mydate +" / "+mytime);
            autoBuscaArticulo.setText("");

            Toast.makeText(this, "nota->", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "ERROR"+ e, Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }
//-------CREAR CASO----------------------------|
    public void dialogoNuevoCaso(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //--
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.alerta_personalizada_nuevo_caso, null);
        //---
        final EditText edNombreCaso=dialoglayout.findViewById(R.id.ed_nombre_caso_armar_dialogo);


        builder.setTitle("Nuevo caso").setMessage("Crear caso").setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The timestamp is refreshed at the moment of acceptance, so the opening row
                // records when the case was created, not when the screen opened.
                mytime = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
                mydate = DateFormat.getDateInstance().format(Calendar.getInstance().getTime());
                nombreCasoDialogo=edNombreCaso.getText().toString().trim();

                // Names are trimmed before the check, so a name made only of spaces is rejected as
                // empty.
                if (nombreCasoDialogo.equals("")){
                    Toast.makeText(getApplicationContext(), "DEBE ESCRIBIR EN LOS CAMPOS OBLIGATORIOS", Toast.LENGTH_LONG).show();

                }else {
                    GuardarNuevoCaso();
                    // Reloads the case names so the new case can be picked from autoCaso.
                    ListaIndividualCasos();


                }
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        //--
        builder.setView(dialoglayout);
        builder.show();
    }



    //LISTA INDIVIDUAL DE CASOS=====>
    public void ListaIndividualCasos( ) {
        // Column 0 of each row is one case name. A new adapter is set every time, so autoCaso
        // always shows the freshly cleared and refilled list.
        arrayCasosIndividual.clear();
        try {
            bd.abrir();
            Cursor c = bd.lista_casos_individual();
            if(c.moveToFirst()){
                do{
                    arrayCasosIndividual.add(c.getString(0));
                }while (c.moveToNext());
            }
            c.close();
            listarIndividual = new ArrayAdapter<String>(this, R.layout.ver_auto, R.id.textView1, arrayCasosIndividual);
            autoCaso.setAdapter(listarIndividual);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }
//LISTA POR CASO DESTACADO
    public void ListaPorCaso( ) {
        // Both lists are cleared and filled in the same loop, so rows always matches what the list
        // view shows for seleccionCaso.
        arrayCasos.clear();
        rows.clear();
        try {
            bd.abrir();
            Cursor c = bd.lista_por_caso(seleccionCaso);
            if(c.moveToFirst()){
                do{
                    arrayCasos.add(c.getString(3)+"\n" +"__________"+"\n" +c.getString(2));
                    rows.add(new String[] { c.getString(3)+"\n" +"__________"+"\n" +c.getString(2) });
                }while (c.moveToNext());
            }
            c.close();
            listaAdapCasos = new ArrayAdapter<String>(getApplicationContext(), R.layout.ver_auto, R.id.textView1, arrayCasos);
            listaArmar.setAdapter(listaAdapCasos);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "error jajaja", Toast.LENGTH_SHORT).show();
        }
        bd.cerrar();
    }

//limpiar lista de articulo armar
    public void Limpiar_lista_armar(){
        // Only the view is emptied here; arrayCasos and rows keep their contents until the next
        // ListaPorCaso.
        listaArmar.setAdapter(null);

    }
    //-------CREAR NUEVA NOTA----------------------------|
    public void dialogoNuevaNota(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //--
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.alerta_personalizada_nueva_nota, null);
        //---
        final EditText edNota=dialoglayout.findViewById(R.id.ed_nombre_caso_armar_nota);


        builder.setTitle("NOTAS").setMessage("Crear nota").setPositiveButton("Aceptar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The note is stamped with the time it is accepted.
                mytime = DateFormat.getTimeInstance().format(Calendar.getInstance().getTime());
                mydate = DateFormat.getDateInstance().format(Calendar.getInstance().getTime());
                notaGuardar=edNota.getText().toString().trim();

                if (notaGuardar.equals("")){
                    Toast.makeText(getApplicationContext(), "DEBE ESCRIBIR ALGUA NOTA", Toast.LENGTH_LONG).show();

                }else {
                    GuardarNota();
                    // Reloads by seleccionCaso while GuardarNota saved under the text of autoCaso;
                    // the list shows the new note when both name the same case.
                    ListaPorCaso();


                }
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        //--
        builder.setView(dialoglayout);
        builder.show();
    }
    //-----------------------------ELIMINAR INDIVIDUAL TODO EL CASO ============
    public void dialogoEliminarCasosA() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        //--
        LayoutInflater inflater=getLayoutInflater();
        View dialoglayout=inflater.inflate(R.layout.alerta_personalizada_eliminar,null);


        // The message names seleccionCaso, which MiDialogoCasosListaEliminar sets just before
        // opening this dialog.
        builder.setTitle("ELIMINAR").setMessage("Caso--> "+seleccionCaso).setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               eliminarCaso();
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        //--
        builder.setView(dialoglayout);
        builder.show();
    }

    public void eliminarCaso(){
        // Failures to open are only logged, and the deletes below run either way. The delete
        // removes the case's rows, then its photos.
        try{ bd.abrir();}catch (Exception e){e.printStackTrace();}
        bd.eliminarCaso(seleccionCaso);
        bd.eliminarTodasLasFotos(seleccionCaso);
        bd.cerrar();
        Toast.makeText(getBaseContext(),"ELIMINADO",Toast.LENGTH_SHORT).show();

        ir=new Intent();
        // FLAG_ACTIVITY_CLEAR_TOP with the standard launch mode finishes the running instance and
        // starts a fresh one. The screen therefore comes back with empty fields and a reloaded
        // case list.
        ir.setClass(ArmarCasos.this,ArmarCasos.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ir);

    }
//----------------------------------------ELIMINAR ARTICULO DE LA LISTA ==========
    public void eliminarArticuloArma(){
        try{ bd.abrir();}catch (Exception e){e.printStackTrace();}
        // The row is found by case, content and hour, using the values split from the long-pressed
        // row, so those fields must be set before this runs.
        bd.eliminarArticulo(seleccionCaso,contenidoEliminar,HoraEliminar);
        bd.cerrar();

        Toast.makeText(getBaseContext(),"ELIMINADO",Toast.LENGTH_SHORT).show();

    }
    public void dialogoEliminarArticulo() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        //--
        LayoutInflater inflater=getLayoutInflater();
        View dialoglayout=inflater.inflate(R.layout.alerta_personalizada_eliminar,null);


        builder.setTitle("ELIMINAR").setMessage("eliminar de la lista de-> "+seleccionCaso).setPositiveButton("Eliminar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes first, then reloads, so the removed row disappears from the list.
                eliminarArticuloArma();
                ListaPorCaso();
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        //--
        builder.setView(dialoglayout);
        builder.show();
    }

    public class MiDialogoCasosListaEliminar extends android.support.v7.app.AlertDialog.Builder {
        public MiDialogoCasosListaEliminar(Context context) {
            super(context);
            // A fresh adapter over the static case-name list, so the dialog shows the names from
            // the last ListaIndividualCasos.
            listarIndividual = new ArrayAdapter<String>(getApplicationContext(), R.layout.ver_auto, R.id.textView1, arrayCasosIndividual);
            setTitle("Elegir caso a eliminar:");
            setAdapter(listarIndividual, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Picking a case sets seleccionCaso and opens the confirmation. The list is
                    // reloaded for that case right away, before the user confirms.
                    seleccionCaso=listarIndividual.getItem(which).trim();
                    dialogoEliminarCasosA();
                    ListaPorCaso();


                }
            });
            //---BOTON DE CANCELAR---------
            setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            create();
            show();
        }
    }
    public class MiDialogoCasosLista extends android.support.v7.app.AlertDialog.Builder {
        public MiDialogoCasosLista(Context context) {
            super(context);
            // Same source as the delete dialog, but choosing a name opens that case for editing
            // instead.
            listarIndividual = new ArrayAdapter<String>(getApplicationContext(), R.layout.ver_auto, R.id.textView1, arrayCasosIndividual);
            setTitle("Elegir opcion:");
            setAdapter(listarIndividual, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    seleccionCaso=listarIndividual.getItem(which).trim();
                    // Setting the text fires the Ocultar watcher, which hides the panel and
                    // empties the list. Loading the rows and showing the panel must therefore come
                    // after this line.
                    autoCaso.setText(seleccionCaso.trim());
                    ListaPorCaso();
                    linerArmar.setVisibility(View.VISIBLE);
                    autoBuscaArticulo.requestFocus();


                }
            });
            //---BOTON DE CANCELAR---------
            setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            create();
            show();
        }
    }

    //dialogo de casos
    public class MiDialogoCasos extends android.support.v7.app.AlertDialog.Builder {
        public MiDialogoCasos(Context context) {
            super(context);
            // Wraps the menu_casos labels, and each choice is matched by its text to the dialog it
            // opens.
            array_dialogo_casos = new ArrayAdapter<String>(getApplicationContext(), R.layout.ver_auto, R.id.textView1, menu_casos);
            setTitle("Elegir opcion:");
            setAdapter(array_dialogo_casos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (array_dialogo_casos.getItem(which).equals("NUEVO CASO")) {
                        dialogoNuevoCaso();
                    }
                    if (array_dialogo_casos.getItem(which).equals("LISTA DE CASOS")) {
                        dialogoCasosLista =  new MiDialogoCasosLista(ArmarCasos.this);
                    }
                    if (array_dialogo_casos.getItem(which).equals("ELIMINAR CASO")) {
                        dialogoCasosListaEliminar = new MiDialogoCasosListaEliminar(ArmarCasos.this);
                    }


                }
            });
            //---BOTON DE CANCELAR---------
            setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            create();
            show();
        }
    }

    public class MiDialogo extends android.support.v7.app.AlertDialog.Builder {
        public MiDialogo(Context context) {
            super(context);
            // Lists the book names loaded by ListaLibrosLocal.
            array_dialogo_libro = new ArrayAdapter<String>(getApplicationContext(), R.layout.ver_auto, R.id.textView1, arrayLibros);
            setTitle("Elegir codigo o ley:");
            setAdapter(array_dialogo_libro, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Shows the chosen book as the current filter and stores its trimmed name. The
                    // article list is then cleared before the filtered load, because that load
                    // only appends.
                    txContenido.setText(array_dialogo_libro.getItem(which));
                    seleccionLibro=array_dialogo_libro.getItem(which).trim();
                    arrayListaCodigosPersonalizada.clear();
                    ListaPersonalizadaPorLibro();
                    autoBuscaArticulo.setText("");


                }
            });
            //---BOTON DE CANCELAR---------
            setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            create();
            show();
        }
    }
    /******************************permiso de camara****************************/

    private void permisoCamara() {
        // If the camera permission is missing, the app asks for it with request code 225;
        // otherwise it only logs.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //El permiso no fue aceptado por el usuario
            Log.i("Mensaje", "No se tiene permiso para usar la camara.");
            //Se pide que acepte el permiso
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CAMERA}, 225);
        } else {
            //Se tiene permiso para usar la camara
            Log.i("Mensaje", "Se tiene permiso para la camara!");

        }
    }
    //CONTENIDO PDF INDIVIDUAL---------------->



    public void PDFcasoIndividual() {
        // The table has the single header "DETALLES" and takes its rows from the last
        // ListaPorCaso. The title uses the text in autoCaso, so the list should be loaded for that
        // same case.
        String[] labelsPlantillaB = {"DETALLES"};
        templatePDF = new TemplatePDF(getApplicationContext());
        templatePDF.openDocument();
        templatePDF.addMetaData("REPORTE", "CODBOLPRO", "Autor");
        templatePDF.addTitle("CASO", "C.B.P.", autoCaso.getText().toString());
        templatePDF.addParrafo("CODIGOS BOLIVIA PRO");
        //Datos plantilla B
        templatePDF.crearTabla(labelsPlantillaB, rows);
        templatePDF.closeDocument();

    }
    public void dialogoGenerarPDFcaso(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        //--
        LayoutInflater inflater=getLayoutInflater();
        View dialoglayout=inflater.inflate(R.layout.alerta_personalizada_nuevo_pdf,null);


        // Confirming builds the document first and only then offers to open it.
        builder.setTitle("PDF").setMessage("Generar PDF de -> "+seleccionCaso).setPositiveButton("ACEPTAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                PDFcasoIndividual();
                dialogoverPDF();
            }
        }).setNegativeButton("CANCELAR", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        //--
        builder.setView(dialoglayout);
        builder.show();
    }


    public void visualizarPDFUsuario() {
        // templatePDF is only assigned in PDFcasoIndividual. This is reached from dialogoverPDF,
        // which opens only after a document has been generated.
        templatePDF.viewPDF();
    }

    public void dialogoverPDF(){
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        //--
        LayoutInflater inflater=getLayoutInflater();
        View dialoglayout=inflater.inflate(R.layout.alerta_personalizada_nuevo_pdf_ver,null);


        // Pressing SI opens the file that was just closed by PDFcasoIndividual.
        builder.setTitle("DESEA VER EL PDF").setMessage("PDF geneardo con exito").setPositiveButton("SI", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                visualizarPDFUsuario();
            }
        }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create();
        //--
        builder.setView(dialoglayout);
        builder.show();
    }

}
