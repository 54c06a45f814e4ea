/*
 * Holds app-wide values as public static, non-final fields: the app title, two AdMob ad unit IDs,
 * two HTTP endpoints, an account label and two string arrays. Any class reads them directly with
 * no setup, and since none is final, any code can reassign one and every later reader sees the
 * change.
 */
package info.landaza.daatttpilapan;

public class Constant {
    public static String app_name = "दांतों का पीलापन दूर करने के 57 उपाय";
    /**
     * TwoFragment sets this unit ID on a new smart banner each time its view is created.
     */
    public static String BANNER_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String INTRESTITIAL_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static String ad_main = "http://apps.example/api/get_ad_gift.php";
    /**
     * TwoFragment POSTs a pid form field holding the app's package name here and expects JSON with
     * an integer success and, when that is 1, an app_list array.
     */
    public static String ad_list = "http://apps.example/api/get_ad_list.php";
    public static String account_name = "Sample Developer";
    /**
     * Starts empty, so indexing it before it is reassigned throws ArrayIndexOutOfBoundsException.
     */
    public static String[] arr_data = new String[]{};

    /**
     * Fifty-seven titles, each led by its number from 1 to 57; numbers 1 to 9 are followed by
     * three spaces and 10 to 57 by two, so the text after the number starts at the same column.
     * Some titles keep trailing spaces, which show if the text is displayed as is.
     */
    public static String[] SamsungPhones = new String[]{
            "1   नमक में खाने का सोडा",
            "2   निम्बू के छिलको",
            "3   दो बार ब्रश",
            "4   सरसो के तेल",
            "5   \u0915\u0949\u095e\u0940 \u0914\u0930 \u0938\u0949\u092b\u094d\u091f \u0921\u094d\u0930\u093f\u0902\u0915",
            "6   हरी सब्जियों ",
            "7   लीची",
            "8   तुलसी ",
            "9   नमक ",
            "10  संतरे के छिलके ",
            "11  गाजर ",
            "12  नीम ",
            "13  बेकिंग सोडा ",
            "14  दांतनींबू ",
            "15  स्ट्रॉबेरी ",
            "16  केला ",
            "17  विनेगर ",
            "18  मुंह धुलें",
            "19  तुलसी ",
            "20  जैतून ",
            "21  सिंपल ब्लीच  ",
            "22  पेस्ट मेटेरियल  ",
            "23  बेकिंग सोडा",
            "24  संतरे का छिलका",
            "25  स्ट्रॉबेरी",
            "26  नींबू",
            "27  नमक",
            "28  तुलसी",
            "29  सेब",
            "30  फल और सब्जियों ",
            "31  \u0932\u0915\u0921\u093c\u0940 \u0915\u0947 \u0915\u094b\u092f\u0932\u0947 ",
            "32  सेब के सिरके ",
            "33  नारियल का तेल ",
            "34  आधा चम्मच नमक ",
            "35  हल्दी , सरसो का तेल ",
            "36  \u0928\u092e\u0915 \u0938\u0947 \u092c\u094d\u0930\u0936 \u0915\u0930\u0928\u0947 \u0915\u093e \u0928\u0941\u0938\u094d\u0916\u093c\u093e ",
            "37  नुंबू के रस ",
            "38  जेतून के तेल ",
            "39  फलो के रस ",
            "40  खाना खाने के बाद ",
            "41  रात  को खाना खाने के बाद ",
            "42  गुणकारी तुलसी ",
            "43  काला कोयला ",
            "44  केले का चिल्लक  ",
            "45  विनेगर ",
            "46  रोजाना गाजर",
            "47  नीम का उपयोग ",
            "48  नमक में सरसों का तेल ",
            "49  नींबू का रस और शहद",
            "50  नींबू और अंडे की सफेदी",
            "51  नींबू और चना",
            "52  नींबू और दही",
            "53  चाय कॉफी के बिना रहना मुश्किल ",
            "54  चाय पीने के बाद करें दांतों को साफ",
            "55  मुंह धुलें",
            "56  लार ",
            "57  \u0926\u093e\u0902\u0924\u094b\u0902 \u092e\u0947\u0902 \u092a\u0940\u0932\u0947\u092a\u0928 \u0915\u0947 \u0932\u093f\u090f \u091c\u093f\u092e\u094d\u200d\u092e\u0947\u0926\u093e\u0930 \u0906\u0939\u093e\u0930 "
    };
}
