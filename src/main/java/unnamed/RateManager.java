package unnamed;

import flash.access.rates.model.RateStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the rates the gate writes to its rates characteristic. Each read holds rates separated by
 * '|'; a read that ends with '~' says more follow, one without it closes the list, which is then
 * accepted.
 */
public class RateManager {
    public static RateManager instance;

    public List<String> rates = new ArrayList<>();
    public RateStatus status = RateStatus.Pending;

    public void parse(String input) {
        String body = input.trim();
        boolean more = body.endsWith("~");
        if (more) body = body.substring(0, body.length() - 1);
        for (String rate : body.split("\\|")) {
            if (!rate.trim().isEmpty()) rates.add(rate.trim());
        }
        status = more ? RateStatus.Pending : RateStatus.Accept;
    }
}
