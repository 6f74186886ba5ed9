package calvofen.blank.message.adapter;

/**
 * One line of the "Country Phone Code" asset: country name, country code and phone code.
 */
public class Country_Data {

    private final String Country_Name;
    private final String Country_code;
    private final String Phone_code;

    /**
     * Values are stored as given, with no trimming or checks. Rows built with empty codes still
     * compare by name.
     */
    public Country_Data(String _Country_Name, String _Country_code, String _Phone_code) {
        Country_Name = _Country_Name;
        Country_code = _Country_code;
        Phone_code = _Phone_code;
    }

    public String get_Country_Name() {
        return Country_Name;
    }

    public String get_Country_code() {
        return Country_code;
    }

    public String get_Phone_code() {
        return Phone_code;
    }
}
