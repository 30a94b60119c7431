/* Stand-in for the response information of a loaded ad, under the name ads/appopen gives it. */
package ads;

public class AdRequestError extends g5.u_2 {
    public AdRequestError(String adapter) {
        super(adapter);
    }
}
