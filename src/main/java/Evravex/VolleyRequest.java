/*
 * Volley asks getParams for the form body when the method carries one, such as POST. The map is
 * returned as given, so changes made to it before sending are included.
 */
package Evravex;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/*
A string request that posts its params as a form (null for none)
 */
public class VolleyRequest extends StringRequest {

    Map<String, String> params;

    public VolleyRequest(int method, String url, Map<String, String> params,
                         Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}
