/*
 * Lists photo rows. Each GetSetListafotos provides an id, a text value and a Bitmap, which fill
 * two text views and an image view. Unlike the other adapters here, getItem returns the row object
 * itself, so callers can read every field.
 */
package app.example.demon.codigosboliviapro;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.demon.codigosboliviapro.R;

import java.util.ArrayList;

public class AdaptadorListaFotos extends BaseAdapter {

    protected Activity activity;
    /**
     * Held by reference rather than copied, so later changes to the caller's list show once the
     * view is refreshed.
     */
    protected ArrayList<GetSetListafotos> items;

    public AdaptadorListaFotos(Activity activity, ArrayList<GetSetListafotos> items) {
        this.activity = activity;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }


    public Object getItem(int position) {

        return items.get(position);
    }


    public long getItemId(int position) {
        // registro1F serves as the row id and is also shown in the first text view.
        return items.get(position).getRegistro1F();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // A layout is inflated only when no recycled view is supplied.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.ver_lista_fotos, null);
        }

        // Both texts and the bitmap are set on every call. A null bitmap clears the image instead
        // of leaving the previous row's picture.
        GetSetListafotos dir = items.get(position);
        ((TextView) vi.findViewById(R.id.tx_1_foto)).setText(dir.getRegistro1F() + "");
        ((TextView) vi.findViewById(R.id.tx_2_foto)).setText(dir.getRegistro2F() + "");
        ((ImageView) vi.findViewById(R.id.tx_3_foto)).setImageBitmap(dir.getRegistro3F());


        return vi;
    }
}
