/*
 * Shows a list of strings in a RecyclerView with one row per string. Each row is inflated from
 * item_view, and its textViewResult gets the string at that position.
 */
package de.garravex.aewwslitesql;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {
    private final Context context;
    /**
     * Only the reference is stored. The row count and texts follow this list, so the adapter must
     * be notified of changes.
     */
    private final List<String> dataList;

    static class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView textViewResult;

        public ResultViewHolder(View v) {
            super(v);
            this.textViewResult = v.findViewById(R.id.textViewResult);
        }
    }

    public ResultAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_view, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        holder.textViewResult.setText(this.dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }
}
