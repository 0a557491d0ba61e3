/*
 * Stand-in for the old support library's Fragment, which no registry serves: Glide 3 names it in
 * Glide.with and tests for it at run time. Nothing in the app creates one.
 */
package android.support.v4.app;

public class Fragment {
}
