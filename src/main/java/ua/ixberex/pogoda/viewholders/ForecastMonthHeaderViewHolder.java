/*
 * Holds a month header's single TextView, looked up once by id when the holder is created; it is
 * null if the layout lacks that id.
 */
package ua.ixberex.pogoda.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ua.ixberex.pogoda.R;

public class ForecastMonthHeaderViewHolder extends RecyclerView.ViewHolder {
  public TextView name;

  public ForecastMonthHeaderViewHolder(View itemView) {
    super(itemView);

    name = itemView.findViewById(R.id.text_name);
  }
}
