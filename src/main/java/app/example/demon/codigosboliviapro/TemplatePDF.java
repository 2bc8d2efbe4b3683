/*
 * Builds an A4 PDF with the com.lowagie iText API and hands it to a PDF viewer. openDocument sets
 * the shared pdfFile and document fields that every other method reads, and it ties a PdfWriter to
 * the file so that later additions stream into it. Title, paragraph, table and image methods each
 * build an element and pass it to agregar. agregar logs any add failure instead of throwing it, so
 * a bad element is simply missing from the output. The file is complete only after closeDocument,
 * which is why the viewer must come after it.
 */
package app.example.demon.codigosboliviapro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.lowagie.text.Document;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Writes a PDF file on the device's external storage and opens it in a PDF viewer through the
 * app's FileProvider. openDocument() comes first and closeDocument() before viewPDF().
 */
public class TemplatePDF {
    /**
     * Folder under the external storage root. getUriForFile in viewPDF throws unless the
     * FileProvider paths declared for that authority cover this folder.
     */
    private static final String MEDIA_DIRECTORY = "PDF CODIGOS BOLIVIA PRO";
    private final Context context;
    private File pdfFile;
    private Document document;
    /**
     * Shared fonts: 20-point bold for titles, 14-point bold for subtitles and table headers,
     * 12-point normal for body text.
     */
    private final Font fTitulo = new Font(Font.HELVETICA, 20, Font.BOLD);
    private final Font fSubtitulo = new Font(Font.HELVETICA, 14, Font.BOLD);
    private final Font fTexto = new Font(Font.HELVETICA, 12, Font.NORMAL);

    public TemplatePDF(Context context) {
        this.context = context;
    }

    /**
     * Each document gets a new file named by the time it was opened.
     */
    public void openDocument() {
        File carpeta = new File(Environment.getExternalStorageDirectory(), MEDIA_DIRECTORY);
        // The result of mkdirs is ignored, and it returns false when the folder already exists,
        // which is the usual case.
        carpeta.mkdirs();
        pdfFile = new File(carpeta, System.currentTimeMillis() + ".pdf");
        document = new Document(PageSize.A4);
        try {
            // The writer must be attached before open(), because opening is what starts writing
            // the PDF to the stream.
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
        } catch (Exception e) {
            Log.e("openDocument", e.toString());
        }
    }

    public void addMetaData(String title, String subject, String author) {
        document.addTitle(title);
        document.addSubject(subject);
        document.addAuthor(author);
    }

    public void addTitle(String title, String subtitle, String date) {
        // The three lines go into one outer paragraph so that the 20-point gap follows the whole
        // title block.
        Paragraph titulo = new Paragraph();
        titulo.add(new Paragraph(title, fTitulo));
        titulo.add(new Paragraph(subtitle, fSubtitulo));
        titulo.add(new Paragraph(date, fTexto));
        titulo.setAlignment(Element.ALIGN_CENTER);
        titulo.setSpacingAfter(20);
        agregar(titulo);
    }

    public void addParrafo(String text) {
        Paragraph parrafo = new Paragraph(text, fTexto);
        parrafo.setSpacingAfter(10);
        agregar(parrafo);
    }

    public void crearTabla(String[] header, ArrayList<String[]> rows) {
        // Cells fill header.length columns left to right, so each row array should hold exactly
        // that many values. For example, with 3 headers, the arrays {a,b} and {c,d,e,f} give the
        // table rows "a b c" and "d e f".
        PdfPTable tabla = new PdfPTable(header.length);
        // The table spans the full width between the margins.
        tabla.setWidthPercentage(100);
        for (String cabecera : header) {
            PdfPCell celda = new PdfPCell(new Phrase(cabecera, fSubtitulo));
            celda.setHorizontalAlignment(Element.ALIGN_CENTER);
            tabla.addCell(celda);
        }
        for (String[] fila : rows) {
            for (String valor : fila) {
                tabla.addCell(new Phrase(valor, fTexto));
            }
        }
        agregar(tabla);
    }

    /**
     * The picture is scaled down to fit inside the page margins.
     */
    public void crearImagen(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Image.getInstance needs encoded image bytes rather than pixels, so the bitmap is
            // first compressed to a JPEG at quality 90, which drops any transparency.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
            Image imagen = Image.getInstance(bytes.toByteArray());
            // On A4 (595 x 842 points) with the Document's default 36-point margins, the box is
            // 523 x 770 points, and the picture keeps its aspect ratio inside it.
            imagen.scaleToFit(document.getPageSize().getWidth() - document.leftMargin() - document.rightMargin(),
                    document.getPageSize().getHeight() - document.topMargin() - document.bottomMargin());
            imagen.setAlignment(Element.ALIGN_CENTER);
            agregar(imagen);
        } catch (Exception e) {
            Log.e("crearImagen", e.toString());
        }
    }

    public void closeDocument() {
        // Closing writes the end of the PDF and closes the stream given to PdfWriter; before that,
        // the file on disk is incomplete.
        document.close();
    }

    public void viewPDF() {
        Uri uri = FileProvider.getUriForFile(context, "com.demon.codigosboliviapro.provider", pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        // The context may be the application's, which needs a new task to start an activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Without a viewer the PDF stays on storage, and only the toast tells the user.
            Toast.makeText(context, "No hay una aplicacion para ver el PDF", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The one place where the checked exception from Document.add is caught, for every kind of
     * element.
     */
    private void agregar(Element elemento) {
        try {
            document.add(elemento);
        } catch (Exception e) {
            Log.e("TemplatePDF", e.toString());
        }
    }
}
