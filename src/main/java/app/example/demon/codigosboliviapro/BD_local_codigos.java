/*
 * Keeps one local SQLite database of five tables: article codes, a single activation row,
 * dictionary entries, saved cases and their photos. The nested helper creates the tables on first
 * open and rebuilds them all when the version rises. abrir must run before any read or write,
 * because every method goes through nBD, and cerrar ends that use. Queries return open cursors
 * that the caller reads and closes before cerrar. Transactions are opened and confirmed through
 * their own methods around bulk refills.
 */
package app.example.demon.codigosboliviapro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BD_local_codigos {
    /**
     * Name of the database file the helper opens. All five tables live in this one file.
     */
    private static final String N_BD = "BD_local";
    private SQLiteDatabase nBD;
    private BDHelper nHelper;
    private final Context nContexto;
    /**
     * Each table's key column is named "_id". Android's CursorAdapter needs a column with that
     * name, and every table here provides one.
     */
    public String id_codigo = "_id";
    public String numero_art = "numero_art";
    public String nombre_art = "nombre_art";
    public String contenido_art ="contenido_art";
    public String tipo_art ="tipo_art";

    public String id_diccionario="_id";
    public String palabra="palabra";
    public String respuesta ="respuesta";
    public String tipodic ="tipodic";

    public String id_activacion="_id";
    public String estado_activacion ="estado_activacion";
    public String actualizacion = "actualizacion";
    public String n_veces = "n_veces";

    public String id_arma_codigos ="_id";// tabla para arma_codigos
    public String nombre_cliente_arma ="nombre_cliente_arma";
    public String contenido_articulo_arma ="contenido_articulo_arma";
    public String hora_registro = "hora_registro";

    public String id_foto = "_id";//tabla para pdf para arma_codigos
    public String nombre_foto ="nombre_foto";
    public String fotografia ="fotografia";

    /**
     * Raising this value makes the helper run onUpgrade on an installed database. That drops all
     * five tables, including the saved cases and photos, not only the tables that are refilled
     * from the server.
     */
    private int VERSION_BD = 1;
    /**
     * The table names are joined into every SQL string. A change here reaches onCreate, onUpgrade
     * and all queries at once, but an installed database is rebuilt only when VERSION_BD rises.
     */
    public  String codigos ="usuario";
    public String activacion = "producto";
    public String diccionario ="venta";
    public String armar="armar";
    public  String foto="foto";

    private class BDHelper extends SQLiteOpenHelper {
        public BDHelper(Context contexto)
        {
            super(contexto,N_BD,null,VERSION_BD);

        }
        @Override
        public void onCreate(SQLiteDatabase nBD) {
            // The codes, activation and dictionary tables have no AUTOINCREMENT, so the caller
            // supplies each _id. The armar and foto tables number their own rows.
            nBD.execSQL("CREATE TABLE "+codigos+"("+id_codigo+" INTEGER PRIMARY KEY  NOT NULL, "+numero_art+" TEXT NOT NULL, "+nombre_art+" TEXT NOT NULL, "+contenido_art+" TEXT NOT NULL, "+tipo_art+" TEXT NOT NULL); ");
            nBD.execSQL("CREATE TABLE "+activacion+"("+id_activacion+" INTEGER PRIMARY KEY NOT NULL, "+estado_activacion+" TEXT NOT NULL, "+actualizacion+" TEXT NOT NULL, "+n_veces+ " TEXT NOT NULL); ");
            nBD.execSQL("CREATE TABLE "+diccionario+"("+id_diccionario+" INTEGER PRIMARY KEY  NOT NULL, "+palabra+" TEXT NOT NULL, "+respuesta+" TEXT NOT NULL, "+tipodic+" TEXT NOT NULL); ");
            nBD.execSQL("CREATE TABLE "+armar+"("+id_arma_codigos+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+nombre_cliente_arma+" TEXT NOT NULL, "+contenido_articulo_arma+" TEXT NOT NULL, "+hora_registro+" TEXT NOT NULL); ");
            // nombre_foto is the only column left nullable.
            nBD.execSQL("CREATE TABLE "+foto+"("+id_foto+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+nombre_foto+" TEXT, "+fotografia+" BLOB NOT NULL); ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase nBD, int oldVersion, int newVersion) {
            // Every table is dropped before onCreate, which creates all five at once.
            nBD.execSQL("DROP TABLE IF EXISTS "+codigos);
            nBD.execSQL("DROP TABLE IF EXISTS "+activacion);
            nBD.execSQL("DROP TABLE IF EXISTS "+diccionario);
            nBD.execSQL("DROP TABLE IF EXISTS "+armar);
            nBD.execSQL("DROP TABLE IF EXISTS "+foto);
            onCreate(nBD);
        }
    }
    public BD_local_codigos(Context contexto)
    {
        this.nContexto=contexto;
    }
    public BD_local_codigos abrir()throws Exception
    {
        // Each call builds a new helper. getWritableDatabase runs onCreate on first use of the
        // file, or onUpgrade when VERSION_BD is higher than the stored version.
        nHelper= new BDHelper(nContexto);
        nBD=nHelper.getWritableDatabase();
        return this;
    }
    /**
     * Closing the helper closes nBD as well. Any query after this needs another abrir(). A
     * transaction still open here was not confirmed, and is undone.
     */
    public void cerrar()
    {
        // endTransaction is called only when a transaction is actually open, because
        // SQLiteDatabase throws if no transaction is open.
        if (nBD != null && nBD.isOpen() && nBD.inTransaction()) nBD.endTransaction();
        nHelper.close();
    }
    /**
     * Emptying a table and refilling it go between these two, so that a refill that fails half
     * way leaves the old rows.
     */
    public void iniciarTransaccion(){
        nBD.beginTransaction();
    }
    public void confirmarTransaccion(){
        // The success mark must come before endTransaction. Without it, ending the transaction
        // rolls back every delete and insert since iniciarTransaccion.
        nBD.setTransactionSuccessful();
        nBD.endTransaction();
    }
    public void truncarTablaCodigos(){
        // A null where clause deletes every row. The refill that follows supplies the ids again.
        nBD.delete(codigos, null, null);
    }
    public void truncarTablaDiccionario(){
        nBD.delete(diccionario, null, null);
    }
    //************************Nuevos metodos************************************
    public long guardar_codigos_local(int id_art, String numero, String nombre, String contenido, String tipo){
        ContentValues reg = new ContentValues();
        // The server's id becomes the primary key. A repeated id makes insert return -1 and that
        // row is not stored.
        reg.put(id_codigo, id_art);
        reg.put(numero_art, numero);
        reg.put(nombre_art, nombre);
        reg.put(contenido_art, contenido);
        reg.put(tipo_art, tipo);
        return nBD.insert(codigos, null, reg);
    }
    public Cursor Lista_codigosLocal(){
        String[] campos = new String[]{id_codigo, numero_art, nombre_art, contenido_art, tipo_art};
        // Reads all rows with no filter or order. moveToFirst returns false on an empty table, so
        // a caller must check the cursor before reading.
        Cursor c = nBD.query(codigos, campos, null, null, null, null, null);
        if(c != null){
            c.moveToFirst();
        }
        return c;
    }
    //*************************Fin*******************************************
    public Cursor lista_libro(){
        // Returns one row per tipo_art together with its count, and keeps only the types that have
        // at least two articles. SQLite gives the type name UNSIGNED numeric affinity, so numeric
        // values sort by value, for example 2 before 10. Equal cast values then sort by text.
        Cursor c=nBD.rawQuery(String.format("SELECT "+tipo_art+", count(*) FROM "+codigos+" GROUP BY "+tipo_art+" HAVING count(*) > 1 ORDER BY CAST("+tipo_art+" AS UNSIGNED), "+tipo_art),null);
        return c;
    }
    public Cursor lista_por_codigo(String tipo){
        // tipo is bound as an argument, not joined into the SQL. The match is exact on the text
        // value.
        Cursor c= nBD.rawQuery(String.format("SELECT * FROM "+codigos+" WHERE "+tipo_art+"=?"),new String[]{String.valueOf(tipo)});
        return c;
    }
    ///metodos para tabla arma_codigomo
    public long guardar_casos(String cliente, String contenido, String hora){
        ContentValues reg = new ContentValues();
        reg.put(nombre_cliente_arma, cliente);
        reg.put(contenido_articulo_arma, contenido);
        reg.put(hora_registro, hora);
        return nBD.insert(armar, null, reg);
    }
    public Cursor lista_casos_individual(){
        // Yields one row per distinct client together with its number of entries. Every group has
        // at least one row, so the HAVING clause keeps them all.
        Cursor c=nBD.rawQuery(String.format("SELECT "+nombre_cliente_arma+", count(*) FROM "+armar+" GROUP BY "+nombre_cliente_arma+" HAVING count(*) > 0"),null);
        return c;
    }
    public Cursor lista_por_caso(String cliente){
        Cursor c= nBD.rawQuery(String.format("SELECT * FROM "+armar+" WHERE "+nombre_cliente_arma+"=?"),new String[]{String.valueOf(cliente)});
        return c;
    }
    public long eliminarCaso(String cliente){
        // Removes every entry stored under that client name and returns how many rows went.
        return nBD.delete(armar,nombre_cliente_arma+"=?",new String[]{String.valueOf(cliente)});
    }
    public long eliminarArticulo(String nombre, String contenido,String fecha){
        // A row is removed only when the name, the content and the time all match. Identical
        // duplicates are all removed together.
        return nBD.delete(armar,nombre_cliente_arma+"=? AND "+contenido_articulo_arma+" =? AND "+hora_registro+"=?",
                new String[]{String.valueOf(nombre), String.valueOf(contenido), String.valueOf(fecha)});
    }
    //TABLA ARMAR CODIGO PARA PDF
    public long guardar_fotos(String nombre, String foto_datos){
        ContentValues reg = new ContentValues();
        reg.put(nombre_foto, nombre);
        // The value is put as a String. SQLite stores it as text, because a BLOB column does not
        // convert values.
        reg.put(fotografia, foto_datos);
        return nBD.insert(foto, null, reg);
    }
    public Cursor Lista_fotos(){
        String[] campos = new String[]{id_foto, nombre_foto, fotografia};
        Cursor c = nBD.query(foto, campos, null, null, null, null, null);
        if(c != null){
            c.moveToFirst();
        }
        return c;
    }
    public Cursor lista_por_caso_foto(String nombre){
        Cursor c= nBD.rawQuery(String.format("SELECT * FROM "+foto+" WHERE "+nombre_foto+"=?"),new String[]{String.valueOf(nombre)});
        return c;
    }
    public long eliminarFoto(Long id){
        // The id is joined into the where clause. A null Long gives "_id=null", which matches no
        // row, so the method returns 0.
        return nBD.delete(foto,id_foto +"="+id,null);
    }
    public long eliminarTodasLasFotos(String nombre){
        return nBD.delete(foto,nombre_foto+"=?",new String[]{String.valueOf(nombre)});
    }
    public Cursor lista_foto_para_pdf(Long id){
        Cursor c= nBD.rawQuery(String.format("SELECT * FROM "+foto+" WHERE "+id_foto +"="+id),null);
        return c;
    }
    public long guardar_diccionario_local(int id_dic, String palabra_dic, String respuesta_dic, String tipo_dic){
        ContentValues reg = new ContentValues();
        reg.put(id_diccionario, id_dic);
        reg.put(palabra, palabra_dic);
        reg.put(respuesta, respuesta_dic);
        reg.put(tipodic, tipo_dic);
        return nBD.insert(diccionario, null, reg);
    }
    public Cursor lista_diccionario_local(){
        // SELECT * returns the columns in creation order: _id, palabra, respuesta, tipodic.
        // Callers read palabra at index 1 and respuesta at index 2.
        Cursor c= nBD.rawQuery(String.format("SELECT * FROM "+diccionario),null);
        return c;
    }

    public long guardar_activacion(int id, String estado, String fecha, String veces){
        ContentValues reg = new ContentValues();
        reg.put(id_activacion, id);
        reg.put(estado_activacion, estado);
        reg.put(actualizacion, fecha);
        reg.put(n_veces, veces);
        // The caller chooses the id. The read and update methods below touch only the row with _id
        // 1, so that row must have been inserted first.
        return nBD.insert(activacion, null, reg);
    }
    public Cursor lista_activacion(){
        ContentValues registros=new ContentValues();
        // Returns at most one row, the one with _id 1, or an empty cursor if it has not been
        // stored yet.
        Cursor   c= nBD.rawQuery(String.format("SELECT * FROM "+ activacion+" WHERE "+ id_activacion+"=1"),null);
        return c;
    }
    public long modifica_activacion_si_2(String actualizacion2)
    {
        ContentValues reg= new ContentValues();
        reg.put(estado_activacion, "si");
        reg.put(actualizacion, actualizacion2);
        // The text '1' meets an INTEGER key, and SQLite compares it as the number 1. The method
        // returns the count of rows changed, which is 0 before guardar_activacion has stored row
        // 1.
        return nBD.update(activacion,reg, id_activacion +"='1'", null);
    }
    public long modifica_activacion_no()
    {
        ContentValues reg= new ContentValues();
        reg.put(estado_activacion, "no");
        // Only the state changes, and the stored actualizacion value stays as it was.
        return nBD.update(activacion,reg, id_activacion +"='1'", null);
    }
    public long modifica_actualizacion_local(String actualizacion2)
    {
        ContentValues reg= new ContentValues();
        reg.put(actualizacion, actualizacion2);
        return nBD.update(activacion,reg, id_activacion+"='1'", null);
    }
}
