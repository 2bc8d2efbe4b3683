/*
 * Shows the seller list. Each row has three text fields and a photo taken from a
 * GetSetListaActivadores list that the adapter holds without copying. getItem returns a row's
 * registro3Ac rather than the row itself, and the activation screen's click handler uses that
 * value as the phone digits. getItemId uses registro1Ac.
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

public class AdaptadorListaActivadores extends BaseAdapter {

    protected Activity activity;
    protected ArrayList<GetSetListaActivadores> items;

    public AdaptadorListaActivadores(Activity activity, ArrayList<GetSetListaActivadores> items) {
        this.activity = activity;
        // Kept by reference, so the adapter reads the caller's list as it is at the moment each
        // method runs.
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }


    public Object getItem(int position) {

        return items.get(position).getRegistro3Ac();
    }


    public long getItemId(int position) {
        return items.get(position).getRegistro1Ac();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // Inflates only when there is no recycled view to reuse.
        if (vi == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.ver_lista_activadores, null);
        }

        // Every field is reset on each call, including the image, so a reused row cannot show the
        // previous seller's photo.
        GetSetListaActivadores dir = items.get(position);
        ((TextView) vi.findViewById(R.id.tx_1_ac)).setText(dir.getRegistro1Ac() + "");
        ((TextView) vi.findViewById(R.id.tx_2_ac)).setText(dir.getRegistro2Ac() + "");
        ((TextView) vi.findViewById(R.id.tx_3_ac)).setText(dir.getRegistro3Ac() + "");
        ((ImageView) vi.findViewById(R.id.tx_4_ac)).setImageBitmap(dir.getRegistro4Ac());


        return vi;
    }
}
