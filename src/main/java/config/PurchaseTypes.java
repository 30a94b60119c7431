package config;

import java.util.Collection;
import java.util.Currency;
import java.util.HashSet;
import java.util.Set;

/** The currencies a purchase may be reported in: the ISO 4217 codes this device knows. */
public class PurchaseTypes {

    /**
     * Built once, when the class is loaded.
     */
    public static final Collection<String> validTypes = currencyCodes();

    private static Collection<String> currencyCodes() {
        Set<String> codes = new HashSet<>();
        for (Currency currency : Currency.getAvailableCurrencies())
            codes.add(currency.getCurrencyCode());
        // Codes are upper case, e.g. USD, so "usd" is not contained.
        return codes;
    }
}
