package navigation;

/** Shows each change of the back stack (MainActivity); calls done.complete() when it is shown. */
public interface FragmentListener {

    /**
     * Until done.complete() is called, the navigator hands over no other change.
     */
    void onNavigationRequested(NavRequest request, Done done);

    interface Done {
        void complete();
    }
}
