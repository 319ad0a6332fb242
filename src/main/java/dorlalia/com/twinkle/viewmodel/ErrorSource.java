package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.o;

import com.android.volley.VolleyError;

/**
 * Exposes network errors as an observable value.
 */
public interface ErrorSource {

    o<VolleyError> getErrors();
}
