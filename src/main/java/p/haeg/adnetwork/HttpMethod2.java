/*
 * The two HTTP request methods, GET and POST.
 */
package p.haeg.adnetwork;

public enum HttpMethod2 {
    GET,
    POST
}
