/*
 * A vertical list whose adapter makes one centred text row per entry of Constants.SECTIONS and
 * shows that letter in upper case. Each row's click calls select, which passes the letter to
 * whichever of the two listener kinds is registered, the search-text one first. Both listeners may
 * be set at once, and both are then told; with neither set, a tap does nothing.
 */
package allen.launcher.granny.widget.alphabetview;

import allen.launcher.granny.util.Constants;
import allen.launcher.granny.util.Dimens;
import allen.launcher.granny.widget.LightTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

/**
 * The A-Z index: a column of Constants.SECTIONS. A tap hands the lower-case letter to the listener.
 */
public class AlphabetRecycleView extends RecyclerView {

    public interface CharacterSelectedListener {
        void onSearchTextChanged(String text);
    }

    public interface OnCharacterSelectedListener {
        void onLetterSelected(String letter);
    }

    public CharacterSelectedListener characterSelectedListener;
    public OnCharacterSelectedListener letterSelectedListener;

    public AlphabetRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new LetterAdapter());
    }

    /**
     * Both overloads take an interface with one String parameter and a void result, so a bare
     * lambda argument is ambiguous. Callers need a cast or a typed variable to choose one.
     */
    public void setOnCharacterSelected(CharacterSelectedListener listener) {
        this.characterSelectedListener = listener;
    }

    public void setOnCharacterSelected(OnCharacterSelectedListener listener) {
        this.letterSelectedListener = listener;
    }

    public void select(String letter) {
        if (characterSelectedListener != null) {
            characterSelectedListener.onSearchTextChanged(letter);
        }
        if (letterSelectedListener != null) {
            letterSelectedListener.onLetterSelected(letter);
        }
    }

    /**
     * Rows are recycled, so onBindViewHolder sets a new click listener on every bind rather than
     * once at creation. That keeps a reused row tied to the letter it currently shows.
     */
    public class LetterAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public int getItemCount() {
            return Constants.SECTIONS.length;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LightTextView label = new LightTextView(viewGroup.getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(Dimens.spacingMedium, 0, Dimens.spacingMedium, 0);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
            // create one.
            return new ViewHolder(label) {
            };
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final String letter = Constants.SECTIONS[position];
            LightTextView label = (LightTextView) holder.itemView;
            // Locale.US keeps locale-specific casing rules out of the label, so "i" becomes "I"
            // and not a dotted capital. Only the label is upper-cased; select still receives the
            // lower-case letter.
            label.setText(letter.toUpperCase(Locale.US));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(letter);
                }
            });
        }
    }
}
