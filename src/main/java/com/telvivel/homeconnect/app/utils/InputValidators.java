package com.telvivel.homeconnect.app.utils;

import android.net.InetAddresses;
import android.text.TextUtils;
import android.util.Patterns;

import com.telvivel.homeconnect.hcpservice.StringValueDescription;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import ma.bindings.validation.BindingValidators;
import ma.bindings.validation.ObservableValue;
import ma.bindings.validation.PropertyBinding;

import rx.Observable;
import rx.functions.Func1;

/**
 * The input rules of the app's text fields: validators for {@link PropertyBinding#create} and
 * bindings of a text property to its rules. A failing validator reports an empty message unless
 * it is given one, like those of {@link BindingValidators}.
 */
public final class InputValidators {

    private static final Pattern IPV4 =
            Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");
    /** An E-Number: the VIB, then optionally '/' or '\' and the variant, then optionally a space and the rest (FD). */
    private static final Pattern E_NUMBER = Pattern.compile("[A-Za-z0-9]+([/\\\\][A-Za-z0-9]*)?(\\s.*)?", Pattern.DOTALL);
    private static final Pattern HEX_KEY = Pattern.compile("[0-9A-Fa-f]{64}");
    private static final int MAX_SSID_BYTES = 32;
    private static final int MAX_IPV6_PREFIX = 128;

    private InputValidators() {
    }

    /** A valid e-mail address. */
    public static PropertyBinding<String> emailValidation(ma.bindings.property.ObservableValue<String> property) {
        return PropertyBinding.create(property, rule(value -> value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches()));
    }

    /** The whole text matches the pattern; with no pattern configured every text passes. */
    public static PropertyBinding<String> patternValidation(ma.bindings.property.ObservableValue<String> property, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            return PropertyBinding.create(property, rule(value -> true));
        }
        // Compiled once per binding; a malformed pattern throws PatternSyntaxException here rather
        // than on input.
        Pattern compiled = Pattern.compile(pattern);
        // Null is tested as empty text, and matches() needs the whole text to fit the pattern.
        return PropertyBinding.create(property, rule(value -> compiled.matcher(value == null ? "" : value).matches()));
    }

    /** A name: filled and not only whitespace. */
    public static PropertyBinding<String> nameValidation(ma.bindings.property.ObservableValue<String> property) {
        return PropertyBinding.create(property, BindingValidators.required(), isNotWhiteSpaceString());
    }

    /** An account password: filled. */
    public static PropertyBinding<String> passwordValidation(ma.bindings.property.ObservableValue<String> property) {
        return PropertyBinding.create(property, BindingValidators.required());
    }

    /** A text value of the appliance: filled, within the lengths its description gives, if any. */
    public static PropertyBinding<String> stringValidator(ma.bindings.property.ObservableValue<String> property,
                                                          StringValueDescription description) {
        List<ObservableValue<? super String>> validators = new ArrayList<>();
        validators.add(BindingValidators.required());
        // Either bound may be absent; only the given ones are checked, after the required rule.
        if (description != null) {
            Integer min = description.minLength().get();
            Integer max = description.maxLength().get();
            if (min != null) {
                validators.add(BindingValidators.minLength(min));
            }
            if (max != null) {
                validators.add(BindingValidators.maxLength(max));
            }
        }
        @SuppressWarnings("unchecked")
        ObservableValue<? super String>[] array = validators.toArray(new ObservableValue[0]);
        return PropertyBinding.create(property, array);
    }

    /** Four decimal numbers of 0 to 255, joined by dots. */
    public static ObservableValue<String> ipv4Validator() {
        return rule(value -> value != null && IPV4.matcher(value).matches());
    }

    /** A numeric IPv6 address. */
    public static ObservableValue<String> ipv6Validator() {
        // isNumericAddress also accepts IPv4 literals; the colon check keeps those out.
        return rule(value -> value != null && value.indexOf(':') >= 0 && InetAddresses.isNumericAddress(value));
    }

    /** An IPv6 prefix size: a whole number of 0 to 128. */
    public static ObservableValue<String> ipv6PrefixValidator() {
        return rule(value -> {
            // isDigitsOnly is true for an empty text, hence the empty check, and allowing at most
            // three digits keeps parseInt from overflowing. "128" passes, "129" fails.
            if (value == null || !TextUtils.isDigitsOnly(value) || value.isEmpty() || value.length() > 3) {
                return false;
            }
            return Integer.parseInt(value) <= MAX_IPV6_PREFIX;
        });
    }

    /** A Wi-Fi name: at most 32 bytes in UTF-8. */
    public static ObservableValue<String> ssidValidator() {
        // Bytes, not characters, are counted: "ä" takes two bytes in UTF-8, so sixteen of them
        // reach the limit. A null text passes.
        return rule(value -> value == null || value.getBytes(StandardCharsets.UTF_8).length <= MAX_SSID_BYTES);
    }

    /**
     * A Wi-Fi password: none (an open network), 8 to 63 printable ASCII characters, or a key of 64
     * hexadecimal digits.
     */
    public static ObservableValue<String> wifiPasswordValidator() {
        return rule(value -> {
            // The 64-digit key is tested first, since it is longer than the 63 characters the
            // length rule allows.
            if (value == null || value.isEmpty() || HEX_KEY.matcher(value).matches()) {
                return true;
            }
            if (value.length() < 8 || value.length() > 63) {
                return false;
            }
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // Printable ASCII runs from 0x20 (space) to 0x7e (tilde).
                if (c < 0x20 || c > 0x7e) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Only characters an appliance can show: no control characters and none outside the basic
     * plane, such as emoji.
     */
    public static ObservableValue<String> validCharacters() {
        return invalidCharactersValidator("");
    }

    /** As {@link #validCharacters()}, reporting the given message. */
    public static ObservableValue<String> invalidCharactersValidator(String message) {
        return rule(value -> {
            if (value == null) {
                return true;
            }
            for (int i = 0; i < value.length(); i++) {
                char c = value.charAt(i);
                // A character outside the basic plane is stored as two surrogate chars, so either
                // half fails it.
                if (Character.isISOControl(c) || Character.isSurrogate(c)) {
                    return false;
                }
            }
            return true;
        }, message);
    }

    /** The text does not begin with whitespace. */
    public static ObservableValue<String> noLeadingWhitespace() {
        // Null and empty texts pass; combine this with a required rule to demand content.
        return rule(value -> value == null || value.isEmpty() || !Character.isWhitespace(value.charAt(0)));
    }

    /** The text does not end with whitespace. */
    public static ObservableValue<String> noTrailingWhitespace() {
        return rule(value -> value == null || value.isEmpty() || !Character.isWhitespace(value.charAt(value.length() - 1)));
    }

    /** The text is not made of whitespace alone; an empty text passes. */
    public static ObservableValue<String> isNotWhiteSpaceString() {
        return rule(value -> value == null || value.isEmpty() || !value.trim().isEmpty());
    }

    /** An E-Number as printed on the appliance's type plate, e.g. "ABC123/01 FD 9901". */
    public static ObservableValue<String> isENumber() {
        // DOTALL lets the rest span line breaks; a bare VIB such as "ABC123" also passes, and null
        // fails.
        return rule(value -> value != null && E_NUMBER.matcher(value).matches());
    }

    private static ObservableValue<String> rule(Func1<String, Boolean> passes) {
        return rule(passes, "");
    }

    private static ObservableValue<String> rule(Func1<String, Boolean> passes, String message) {
        // A null result means valid; a null message is reported as an empty one.
        return value -> Observable.just(passes.call(value) ? null : (message == null ? "" : message));
    }
}
