/* Stand-in for Play Billing's purchases-response listener (Play Billing cannot run here). */
package o2;

import java.util.List;

public interface n_2 {
    void a(f_2 result, List purchases);
}
