/*
 * Provides a MutableLiveData that carries Volley errors to its observers.
 */
package dorlalia.com.twinkle.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.android.volley.VolleyError;

public interface ErrorSource {

    MutableLiveData<VolleyError> getErrors();
}
