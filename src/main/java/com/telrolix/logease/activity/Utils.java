/*
 * Combines two small device helpers with a large set of fixed string tables. An instance holds a
 * Context. getScreenWidth asks the window service for the default display's size. getEmail goes
 * through getAccount to take the first account of one type from AccountManager, then returns that
 * account's name or null. The static arrays hold fixed labels and codes: regions, three-letter
 * location codes, ports, cities, goods, container sizes, quantities and office cities. No method
 * here reads the arrays, and the arrays share no state with the instance. The only ordering rule
 * is that the constructor's Context must be non-null before getScreenWidth is called.
 */
package com.telrolix.logease.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

/**
 * An instance is needed only for the two device helpers. The static tables are read as Utils.name
 * without one, and nothing in the class ties instance state to them.
 */
public class Utils {
    /**
     * Set once by the constructor and never reassigned. Only getScreenWidth reads it; getEmail
     * uses its own Context argument instead. A null here is not checked, so getScreenWidth would
     * throw a NullPointerException on its first use of it.
     */
    private Context _context;

    // constructor
    public Utils(Context context) {
        // Stored as given, with no copy or null check. The Utils object keeps this context
        // reachable for as long as the object itself is referenced, which matters when the context
        // passed is an Activity.
        this._context = context;
    }

    /*
    * getting screen width
    */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public int getScreenWidth() {
        // getSystemService returns Object, so the cast to WindowManager is required. It uses the
        // stored context, so the result describes the display as seen from the context given to
        // the constructor.
        WindowManager wm = (WindowManager) _context
                .getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay gives the primary display. The result is not tied to the size of any
        // particular window, so in a split or floating window the width can exceed the space the
        // app actually has.
        final Display display = wm.getDefaultDisplay();
        // getSize fills a caller-supplied Point instead of returning one, so a new Point is made
        // on each call. Nothing is cached, so each call reflects the current orientation: in
        // portrait x is the shorter side, and after rotation it becomes the longer side.
        Point point = new Point();
        // Display.getSize exists only from API level 13, which is what the @TargetApi annotation
        // declares. The annotation only silences lint and adds no runtime version check, so
        // calling this on an older platform fails at runtime. The size reported is the area
        // available to apps, which can be smaller than the physical panel when system bars take up
        // room.
        display.getSize(point);
        // Only the x component is returned, in raw pixels rather than density-independent units. A
        // caller that lays out in dp must divide by the display density itself.
        return point.x;
    }

    /**
     * Returns the name of the first account that getAccount finds. For accounts of this type the
     * name is the address the user signed in with, which is why it serves as an email here.
     * Returns null, never an empty string, when no account exists, so callers must null-check the
     * result.
     */
    public String getEmail(Context context) {
        // Uses the context argument, not the stored _context, so the Context passed to the
        // constructor has no effect here. AccountManager.get is a static factory and needs no
        // state from this object.
        AccountManager accountManager = AccountManager.get(context);
        // Delegates the lookup so the account type and the first-match rule live in one place.
        // Depending on the platform version and the permissions granted, the list can come back
        // empty even when matching accounts exist on the device, and that case ends in the null
        // below.
        Account account = getAccount(accountManager);

        // null is the only signal for "no account". This branch keeps Account.name from being read
        // through a null reference.
        if (account == null) {
            return null;
        } else {
            // Account.name is returned exactly as AccountManager stores it, with no trimming,
            // lower-casing or format check.
            return account.name;
        }
    }

    /**
     * Public, so a caller that already holds an AccountManager can reuse it. The result is either
     * the first matching Account or null, never a partly filled object.
     */
    public Account getAccount(AccountManager accountManager) {
        // Filters by a single account-type string. The platform returns an empty array rather than
        // null when nothing matches, which is why the length check below needs no null guard.
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        // With two matching accounts, for example a work one and a personal one, only index 0 is
        // used. Which account that is depends on the order AccountManager returns them in, and
        // this code neither sorts them nor lets the user choose.
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            // Makes the no-match result an explicit null, which getEmail depends on to return null
            // itself.
            account = null;
        }
        return account;
    }

    /**
     * Holds the four-character text "null", not a null reference, so a test such as from == null
     * is false from the start; compare with "null".equals(from) instead. The field is public,
     * static and non-final, so any code can overwrite it, and every reader in the process sees the
     * latest value.
     */
    public static String from = "null";

    // Air Regions
    public static String[] air_region = new String[]{
            "Middle East",
            "Indian Subcontinent",
            "Africa",
            "West Asia",
            "Europe/UK",
            "Europe",
            "South America",
            "South America Vai VCP",
            "North America/Canada",
            "ISC",
            "USA",
            "Far East"
    };

    // Complains
    public static String[] complaints = new String[]{
            "General Feedback",
            "Products Related",
            "Services Related"
    };


    // Loc Countries
    public static String[] offices_country = new String[]{
            "Pakistan", "Afghanistan", "UAE", "Singapore", "Malaysia", "Bangladesh",
    };

    // LCL Origin
    public static String[] region_1 = new String[]{
            "ISU", "SYZ", "SHJ", "SAH", "SLL", "RUH", "NJF", "MCT", "MHD", "MED", "LXR", "KWI",
            "JED", "ELQ", "EBL", "DWC", "DXB", "DMM",
    };
    /**
     * Each slash-joined entry such as HYD/MAA/COK/TRV/BLR/DEL is one array element and one label,
     * not six. A single code can be had only by splitting the text on "/". The array holds twelve
     * elements.
     */
    public static String[] region_2 = new String[]{
            "AMD", "CCU", "BOM", "HYD/MAA/COK/TRV/BLR/DEL", "DAC ", "CMB", "MLE", "KBL", "JAI",
            "KTM", "CGP", "LKO",
    };
    /**
     * NBO/EBB/DAR is a single element, as in region_2. The trailing comma after the last element
     * is allowed in a Java array initializer and adds no empty element, so the array's length
     * counts only the quoted strings.
     */
    public static String[] region_3 = new String[]{
            "ACC", "LOS", "ABJ", "HRE", "LUN", "CPT", "JNB", "ADD", "LLW", "DUR", "PLZ", "ELS",
            "NBO/EBB/DAR", "KAN", "OUA", "JIB", "KRT", "MRU", "SEZ", "TIP",
            "TUN", "DKR", "LAD", "MPM", "ABV", "CKY", "ADD", "ALG", "ACC",
            "ASM", "BEN", "CPT", "CMN", "DAR", "EBB", "JNB", "KRT", "KGL",
            "JRO", "JIB", "LOS", "MPM", "NBO", "TIP", "TUN",
    };
    /**
     * Elements take three forms: plain codes, slash-joined groups like BNE/MEL/SYD/PER/ADL, and a
     * code with a bracketed alternative like SHA(PVG). Taking the first three characters of
     * SHA(PVG) yields SHA, while splitting on "/" leaves the bracket in place. The array holds
     * seventeen elements.
     */
    public static String[] region_4 = new String[]{
            "SIN", "JKT", "MNL", "HKG/SEL/BKK/TPE", "SGN", "HAN", "HKT", "KUL", "OSA",
            "SHA(PVG)", "BJS(PEK)", "CAN", "TYO(NRT)", "HND", "AKL", "CHC",
            "BNE/MEL/SYD/PER/ADL"
    };
    /**
     * The largest of the region tables, and every entry is a plain three-letter code with no slash
     * or bracket, so each element can be used as one code as it stands. Codes also recur across
     * tables; ALG, for example, is in region_3 as well, so a code on its own does not tell which
     * table it came from.
     */
    public static String[] region_5 = new String[]{
            "MLA", "CAS", "LCA", "ALG", "LON", "LGW", "IST", "MXP", "ZRH",
            "FCO", "MAN", "FRA", "CDG", "MUC", "NCE", "AMS", "DUS", "BHX", "GLA",
            "HAM", "LYS", "BRU", "KBP", "NCL", "ATH", "GVA", "MAD", "CPH", "BCN",
            "LIS", "DUB", "WAW", "OSL", "ZAZ", "VIE", "GOT", "VCE", "DME", "ALA",
            "BRS", "CWL", "LBA", "LPL", "MME", "BOH",
            "EMA", "BRE", "HAJ", "BER", "CGN", "LEG", "STR", "NUE", "SCN", "FMO",
            "LUX", "MRS", "NTE", "LIL", "TLS", "MLH", "SXB", "RTM", "HEL",
            "BLL", "MMA", "IZM", "ADA", "ANK", "RNS", "ABZ", "EDI", "MST", "ANR",
            "BSL", "BOD", "BFS", "ENS", "EIN", "SNN", "LNZ", "OPO", "BLQ", "FLR", "PSA"
    };
    /**
     * Unlike region_5, some elements carry text in brackets, such as VRN (via MXP), or slash
     * groups such as VLC/ALC/BIO. Element text here is therefore not always a bare code, and
     * exact-match comparisons must use the full string.
     */
    public static String[] region_6 = new String[]{
            "RIX", "TLL", "VNO", "VRN (via MXP)", "VLC/ALC/BIO", "AMS",
            "ESB", "ATH", "GYD", "BSL", "BCN", "BEG", "TXL", "BRU",
            "OTP", "BUD", "CPH", "EDI", "FRA", "GVA", "HHN", "IST", "LCA", "LHR",
            "LUX", "MAD", "MAN", "MXP", "DME", "MUC", "OSL", "CDG", "FCO", "SAW",
            "SOF", "STN", "ARN", "TBS", "VCE", "VIE", "WAW", "ZAG", "ZAZ", "ZRH"
    };
    /**
     * Five elements. GRU is also the first element of region_8 and appears in region_11, so
     * membership in one table does not exclude membership in another.
     */
    public static String[] region_7 = new String[]{
            "GRU", "VCP", "EZE", "RIO", "MEX",
    };
    /**
     * Eight elements, all plain three-letter codes. Because it is a separate array from region_7
     * yet shares GRU with it, a search across several tables can find the same code more than
     * once.
     */
    public static String[] region_8 = new String[]{
            "GRU", "CWB", "GIG", "CNF", "JOI", "NVT", "FLN", "POA",
    };
    /**
     * Seventeen elements. The trailing comma after PHL is legal Java and adds no empty element, so
     * the length stays at 17.
     */
    public static String[] region_9 = new String[]{
            "NYC", "YYZ", "IAF", "DFW", "IAD", "BOS", "LAX",
            "SEA", "SFO", "CHI", "YUL", "MSP", "DTT", "ATL", "MIA", "YVR", "PHL",
    };
    /**
     * Thirteen single codes. Several places grouped into one slash-joined element in region_2,
     * such as HYD, MAA and BLR, appear here as separate elements, so the two tables cannot be
     * compared element by element.
     */
    public static String[] region_10 = new String[]{
            "AMD", "ATQ", "BLR", "MAA", "CMB", "DEL", "DAC", "HYD", "KTM", "MLE", "BOM", "TRV",
            "RGN"
    };
    /**
     * Thirteen elements. Several of its codes (ATL, MIA, YUL, PHL, IAD, LAX, DFW) are also in
     * region_9, so the region tables overlap and a code does not lead back to a single table.
     */
    public static String[] region_11 = new String[]{
            "ATL", "EZE", "ORD", "DFW", "IAH", "MIA", "MEX", "YUL", "JFK", "PHL", "GRU", "IAD", "LAX",
    };
    /**
     * Thirteen elements, and the last of the twelve numbered region tables. air_region also has
     * twelve labels, but nothing in this class links a label to a numbered table.
     */
    public static String[] region_12 = new String[]{
            "MEL", "PER", "HKG", "NRT", "KIX", "HND", "ICN",
            "PNH", "CAN", "CKG", "CTU", "PEK", "PVG",
    };

    // Pick-up types
    public static String[] type = new String[]{
            "Import", "Export"
    };

    // Pick-up origins
    public static String[] origin = new String[]{
            "USA-Canada", "Europe", "Far East", "Intra Gulf", "Africa"
    };

    // LCL USA
    public static String[] origin_0 = new String[]{
            "Houston", "Long Beach", "Newark", "Port SMouth Norfolk", "Savannah", "Vancouver"
    };

    // LCL Europe
    public static String[] origin_1 = new String[]{
            "Antwerp", "Copenhagen", "Felixstowe", "Hamburg", "Haiphong", "Izmir", "Le Havre",
            "Mersin", "Rotterdam",
    };
    // LCL FarEast
    public static String[] origin_2 = new String[]{
            "Busan", "Haiphong", "Jakarta", "Laem Chabang", "Nagoya",
            "Port Klang", "Qingdao", "Shanghai", "Singapore", "Taichung",
    };

    // LCL Gulf
    public static String[]origin_3 = new String[]{
            "Dammam", "Jebel Ali", "Nhava Sheva"
    };

    // LCK Africa
   public static String[] origin_4 = new String[]{
           "Beira", "Bissau", "Conakary", "Dar Ee Salaam", "Johannesburg", "Mombasa", "Port Louis",
    };

    /**
     * Three labels. This array, like every other array here not marked final, can be replaced
     * wholesale by any code. Even the final arrays below fix only the reference: their elements
     * can still be assigned at runtime.
     */
    public static String[] service_array = new String[]{"Overnight", "Express", "Road Freight"};

    /**
     * An entry with a suffix after " - ", such as "Bhera - fsd", is one string, and the suffix is
     * part of the label. Matching it against a bare city name therefore needs the suffix either
     * stripped or kept everywhere. Many of these strings also appear in all_cities, but the two
     * are separate arrays, so editing an element of one leaves the other unchanged.
     */
    public static String[]city_array = new String[]{
            "Karachi","Faisalabad","Lahore","Jhelum","Peshawar","Shahkot","Ahmed pur sial - fsd","Bhera - fsd",
            "Bhalwal - fsd","Bhone","Bhawana - fsd","Chashma","Chinyot","Chuk jhumra - fsd","Chunki - fsd",
            "Diji kot - fsd","Dawood khail - fsd","Essa khail - fsd","Farooqabad","Farooqa - fsd","Garh mahraja - fsd",
            "Gojra","Shahjewna - fsd","Jauharabad","Jaranwala","Khudder wala - fsd","Khushab","Kala bagh - fsd",
            "Kot momin - fsd","Kamal pur - fsd","Lallyan - fsd","Mochi wala - fsd","Mamoo kanjan - fsd",
            "Murad wala - fsd","Noor pur thal - fsd","Nowa lahore - fsd","Pindi bhattian - fsd","Phular wahn - fsd",
            "Pir mahal","Qammar mashani - fsd","Rabwah","Rajana - fsd","Ramde wali - fsd","Sangla hill - fsd",
            "Silaanwali - fsd","Samundry","Shah pur - fsd","Shor kot - fsd","Tandlianwala - fsd","Thakari wala - fsd",
            "Wah bachran - fsd","Aroop - guj","Chawinda pk","Daska (old)","Ghakhar","Hafizabad","Joran karana - guj",
            "Jilalpur bhatian","Jalal pur jatta","Kamoke","Kunjah - guj","Karian wala - guj","Malikwal - guj",
            "Motra - guj","Nandi pur - guj","Narowal","Nowshera virkan - guj","Phalia","Pasrur","Qila didar singh",
            "Shakarghar","Sambrial","Tatlay alli - guj","Vanikay tararr - guj","Wadala sindwan - guj","Bandhi - hdd",
            "Bhirya road - hdd","Digri - hdd","Daulatpur - hdd","Dour - hdd","Islam kot - hdd","Jhuddo - hdd",
            "Khairpur n. shah - hdd","Khipro","Kunri - hdd","Khoski","Mehar","Matli","Matiari","Noshera feroz",
            "Nooriabad - hdd","Qazi ahmed - hdd","Sakrand","Sanghar","Tando allah yar","Tando bhago - hdd",
            "Tando adam","Talhar - hdd","Tando muhammad khan","Tando jam","Tharparkar","Mitthi",
            "Umer kot","Abbaspur - isb","Akora khattak","Alpuri - isb","Bagh","Batkhela","Bala kot - isb","Battagram",
            "Bunir","Chitral - isb","Chilas","Dheer kot - isb","Deer","Dargai - isb","Fateh jhang","Ghazi brotha",
            "Gadoon","Gilgit","Gahkuch - isb","Ghanchy","Ghizer","Hajeera - isb","Hangu","Hunza - isb",
            "Hattian bala - isb","Hazro","Jahangira - isb","Kamra","Skardu","Kahota","Khoi ratta - isb","Kakul academy",
            "Kalar kahar","Kallar syedan","Khaplu - isb","Kotli (a.k)","Kohistan - isb","Muzafarabad (a.k)","Malakand",
            "Miran shah","Nakiyal - isb","Oghi-isb","Poonch","Plandri - isb","Muree","Rawalakot","Shangla - isb",
            "Sansa - isb","Swabi","Takht bai - isb","Tarbela","Talagang","Timargrah","Topi","Trarkhal - isb",
            "Tata pani - isb","Mangla","Pind dadan khan","Sohawa","Bhimber (a.k)","Barnala - jeh","Chachian - jeh",
            "Chak jamal - jeh","Chak akka - jeh","Chak doulat - jeh","Chak kasa - jeh","Chowki samahni - jeh",
            "Chak sawari - jeh","Dadyal (a.k) pk","Dinga pk","Domaili - jeh","Dadyal village - jeh","Gullyana - jeh",
            "Islam garh - jeh","Jhelum village - jeh","Jatallan pk","Kambi - jeh","Khewra - jeh","Kharian village - jeh",
            "Kotla arab ali khan pk","Mirpur village - jeh","Panjan kasana - jeh","Rohtas - jeh","Ranja mira - jeh",
            "Ratta more - jeh","Samani (a.k)","Thotha rai bahadur - jeh","Kech",
            "Lasbella","Uthal","Panjgur","Thatta","Turbat","Kala shah kaku","Chunian","Feraze watwan",
            "Kot radha kishan","Nankana sahib","Patoki","Adda bosan - mux","Alipur","Adda jahan khan - mux","Abdul hakim",
            "Ahmedpur east","Alipur chatah","Bhakkar","Chowk azam - mux","Chowk sarwar sh - mux","Dariya khan-mux",
            "Dunya pur - mux","Fatehpur - mux","Garh more - mux","Head rajkan - mux","Jalalpur pir wala",
            "Joudhpur - mux","Jahanian - mux","Jampur","Jatoi - mux","Khanqah sharif - mux","Kaloor kot - mux",
            "Karore lal eason - mux","Kot addu","Layyah","Makhdoom rasheed - mux","Mehmood kot","Mandi yazman-",
            "Qasba gujrat","Rohilan wali - mux","Rajanpur","Shujah abad","Sattai khofli (dg cement)",
            "Sanawan - mux","Taunsa sharif","Tibba sultan pur - mux","Uch sharif - mux","Charsada",
            "Karak","Khyber","Lakimarwat","Pabbi","Tank","Awaran","Barkhan","Bollan","Chaghi","Chaman",
            "Dera bughti","Harnai","Kuchlak - uet","Khuzdar","Khanozai - uet","Killa saifullah","Loralai","Musakhel",
            "Muslim bagh - uet","Mustang","Noshki","Pishin","Zhob","Qallat","Sibi","Sanjawi - uet","Dukki","Washuk",
            "Ziyarat","Iqbal abad","Daherki sugar mill - ryk","Fateh pur kamal - ryk","Feroza - ryk","Jamal din wali - ryk",
            "Jan pur - ryk","Jetta butta - ryk","Khan bela - ryk","Khan pur katora","Kot sabzal - ryk","Kot samba - ryk",
            "Liaquatpur","Mahi chowk - ryk","Machi goth - ryk","Mian wali qureshian","Bangla manthar","Sardar garh - ryk",
            "Sheikh wahan - ryk","Sanjarpur - ryk","Tranda m panah - ryk","Zahir peer","Basir pur - swl","Chishtian",
            "Donga bonga - swl","Dahranwala - swl","Depalpur","Faqir wali - swl","Fort abbas","Gagoo mandi","Haweli lakha - swl",
            "Haroonabad","Hujra shah muqeem - swl","Hasil pur","Kamalia","Karor pakka","Luddan - swl","Mechlod gunj - swl",
            "Mailsi","Minchinabad - swl","Qadirabad - swl","Renala khurd - swl","Bakhsha pur - skz","Chak - skz","Chundko - skz",
            "Dera allah yar","Dera murad jamali","Efc plant - skz","Ffc plant - skz","Gambat","Garhi yaseen - skz",
            "Halani","Jecobabad","Jahan khan -skz","Kandh kot","Kot diji - skz","Kandiaro","Khair pur mirus",
            "Kumb - skz","Khan pur dist jcb","Khan pur meher","Kashmoor","Kot banglow - skz","Mehrab pur","Mohenjodaro",
            "Mirpur mathelo","Mari petrolium - skz","Naudero","Nasirabad","Pir jo goth - skz","Pir yalo - skz",
            "Qamber shadad kot","Rato dero","Ranipur","Sobho dero - skz","Shahdad kot","Thari mir wah","Ubawro",
            "Usta muhammad","Wada bozdar - skz","Warah - skz"};

    // Container Sizes
    public static String[]arr_container_size = new String[]{"-- Select --","20DRY","40DRY","20HC","40HC","20FLAT","40FLAT","20OPEN","40OPEN","20DOOR",
           "40DOOR","20TANK","40TANK","20REEF","40REEF","45DRY","45FLAT","45OPEN","45HC"};

    // Quantity
    public static String[]arr_quantity = new String[]{"-- Select --","1","2","3","4","5","6","7","8","9","10"};

    // Ports
    public static final String[] ports_array = new String[] {"Aalesund",
            "Abu-dhabi",
            "Agadir, ma",
            "Al jubayl, sa",
            "Al khoms, ly",
            "Alaesund",
            "Algeciras, es",
            "Aman",
            "Amesterdam",
            "Antwerp",
            "Athens",
            "Bejaia, dz",
            "Benghazi",
            "Berlin",
            "Bred ford",
            "Bremen",
            "Bremerhaven,",
            "Brest, by",
            "Bucherest",
            "Bufflo",
            "Bugharest",
            "Burgas, bg",
            "Busan",
            "Cairo",
            "Calcutta",
            "Capetown",
            "Cartegena",
            "Catania, (ct), it",
            "Chicago",
            "Chitanoga",
            "Cologn",
            "Constanza",
            "Copenhagen",
            "Copenhagen, denmark",
            "Cork, co cork, ie",
            "Cpt algiers",
            "Damam",
            "Dammam",
            "Damme, germany",
            "Dehli,india",
            "Deira dubai u.a.e",
            "Denis reunion",
            "Drammen, no",
            "Dublin, ie",
            "Dunkerque",
            "Durres",
            "Ehoala, madagascar",
            "Equador",
            "Erbil iraq",
            "Erklenz",
            "Eurogate tanger",
            "Felixstowe",
            "Fortworth, texas, u.s.a",
            "Fos sur mer",
            "Frankfurt",
            "Fredrikstad",
            "Free port, grand bhama",
            "Free town",
            "Ft.lauderale, florida, usa",
            "Fujairah",
            "Garamsar / seminan, iran",
            "Gelang patah",
            "Geneva",
            "Genova",
            "Gothenburg",
            "Gothenburg, sweden",
            "Grancayman-island",
            "Haiphong",
            "Halifax",
            "Halmstad",
            "Hamburg germany",
            "Hazira, in",
            "Helsinki",
            "Hodiedah",
            "Hongkong",
            "Houston",
            "Hrotovice,czech republic",
            "Humburg",
            "Hunenberg (swtizerland)",
            "Icd dhaka",
            "Icd new delhi",
            "Ilyichevsk, ua",
            "Izmir",
            "Izmit korfezi, tr",
            "Jabel ali free zone",
            "Jakarta",
            "Jawaharlal nehru",
            "Jebel ali",
            "Jeddah, sa",
            "Keelang",
            "Kent, usa",
            "Khorfakkan",
            "Karachi",
            "Kiev, ukrain",
            "Kotka, fi",
            "Kristiansand, no",
            "Laem chabang",
            "Larvik, no",
            "Las palmas",
            "Laspezia",
            "Le havre",
            "Le-havre",
            "Leghorn",
            "Leharve",
            "Levorno",
            "Lexington",
            "Lexious",
            "Lisbon",
            "Loanda angola",
            "Long beach",
            "Lunsaka",
            "Lutn",
            "Lyttleton",
            "Maaloey, no",
            "Macallen",
            "Mahajunga",
            "Malmo",
            "Marsaxlokk, mt",
            "Masstricht",
            "Medley, fl, usa",
            "Melilla, es",
            "Melnik",
            "Mersin",
            "Middlesex",
            "Mina qaboos",
            "Moji",
            "Moji, japan",
            "Munich",
            "Munster",
            "Nagoya",
            "Naples",
            "Naukshot",
            "Nava sheva",
            "New port,uk",
            "New york",
            "New york (u.s.a)",
            "Newark",
            "Newyork-united state",
            "Newyork-united states",
            "Nhava sheva",
            "North harbor port manila",
            "Nuernberg",
            "Nuremberg",
            "Oklohama city",
            "Oporto,portugal",
            "Oran, dz",
            "Oulu, fi",
            "Pampano beach",
            "Parague, czech republic",
            "Pipavav",
            "Port klang",
            "Port of spain",
            "Port qasim - karachi",
            "Port reunion",
            "Port smouth",
            "Port smouth norfolk",
            "Port tangier",
            "Port thames",
            "Poti georgia",
            "Prague",
            "Pusan",
            "Qfs/ karachi",
            "Qict",
            "Qict karachi",
            "Qingdao",
            "Radis tunisia",
            "Ras-ul-khamieh",
            "Rauma",
            "Raveena",
            "Reyckjavik",
            "Rome",
            "Rotterdam",
            "Rouen",
            "Sanfrancisco, ca",
            "Sanfrancisco, usa.",
            "Sanjose / costarica",
            "Sanjuan",
            "Santo domingo",
            "Savannah",
            "Seatec, wa",
            "Semrang",
            "Sfax, tn",
            "Shahid rajaee bandar abbas ira",
            "Shanghai",
            "Shipment from karachi,pakistan",
            "Sines, pt",
            "Singapore",
            "Sofia",
            "South kearney",
            "Southamption u.k",
            "Southhampton",
            "St . louis, u.s.a. via l.a",
            "St petersburg fct",
            "St. petersburg",
            "Stockholm-arlanda",
            "Taichung",
            "Tainger",
            "Tanjung pelepas",
            "Tawau",
            "Tempa, florida, usa",
            "Tenerife, es",
            "Thesaloniki",
            "Torshavn",
            "Turin italy",
            "Turku",
            "Umm saieed, qa",
            "Vado ligure, (sv), it",
            "Valetta",
            "Vancouver",
            "Vienna",
            "Vigo, es",
            "Vilinius - lithuania",
            "Vilinius via tallin",
            "Waco, texas",
            "Wilhelmshaven",
            "Xiangang",
            "Yuzhny, ua",
            "Zegreb"};

 /**
  * Declared final, unlike city_array, so the field cannot be pointed at another array, though its
  * elements can still be assigned. The brace-only initializer without new String[] is allowed only
  * in a declaration like this one. The last element is the label "Overland Karachi", so code that
  * takes the final entry as a plain city name gets that label instead.
  */
 public static final String[] all_cities = {

         "Karachi","Hyderabad","Sukkur","Quetta","Rahim yar khan","Multan","Faisalabad","Sahiwal","Lahore","Gujranwala","Sialkot",
         "Jhelum","Islamabad","Peshawar","Jhang","Khurlianwala","Sargodha","Shahkot","Toba tek singh",

         "Ahmed pur sial - fsd","Bhera - fsd","Bhalwal - fsd","Bhone","Bhawana - fsd","Chashma","Chinyot","Chuk jhumra - fsd","Chunki - fsd",
         "Diji kot - fsd","Dawood khail - fsd","Essa khail - fsd","Farooqabad","Farooqa - fsd","Garh mahraja - fsd","Gojra","Shahjewna - fsd",
         "Jauharabad","Jaranwala","Khudder wala - fsd","Khushab","Kala bagh - fsd","Kot momin - fsd","Kamal pur - fsd","Lallyan - fsd",
         "Mochi wala - fsd","Mamoo kanjan - fsd","Murad wala - fsd","Noor pur thal - fsd","Nowa lahore - fsd","Pindi bhattian - fsd",
         "Phular wahn - fsd","Pir mahal","Qammar mashani - fsd","Rabwah","Rajana - fsd","Ramde wali - fsd","Sangla hill - fsd",
         "Silaanwali - fsd","Samundry","Shah pur - fsd","Shor kot - fsd","Tandlianwala - fsd","Thakari wala - fsd","Wah bachran - fsd",

         "Gujrat","Lala musa","Mandi bahauddin","Sialkot","Wazirabad","Aroop - guj","Chawinda pk","Daska (old)","Ghakhar","Hafizabad","Joran karana - guj",
         "Jilalpur bhatian","Jalal pur jatta","Kamoke","Kunjah - guj","Karian wala - guj","Malikwal - guj","Motra - guj","Nandi pur - guj","Narowal",
         "Nowshera virkan - guj","Phalia","Pasrur","Qila didar singh","Shakarghar","Sambrial","Tatlay alli - guj","Vanikay tararr - guj","Wadala sindwan - guj",

         "Badeen","Dadu","Jamshoro","Mirpur khas","Moro","Shahdad pur","Nawabshah","Bandhi - hdd","Bhirya road - hdd","Digri - hdd","Daulatpur - hdd",
         "Dour - hdd","Islam kot - hdd","Jhuddo - hdd","Khairpur n. shah - hdd","Khipro","Kunri - hdd","Khoski","Mehar","Matli","Matiari","Noshera feroz",
         "Nooriabad - hdd","Qazi ahmed - hdd","Saeedabad - hdd","Sakrand","Sanghar","Tando allah yar","Tando bhago - hdd","Tando adam","Talhar - hdd",
         "Tando muhammad khan","Tando jam","Tharparkar","Mitthi","Umer kot",

         "Rawalpindi","Abbotabad","Attock","Chakwal","Gujar khan","Haripur","Hasanabdal","Mardan","Mingora","Mansehra","Nowshera","Rawat",
         "Iskandarabad","Sawat","Texila","Wah cantt.","Abbaspur - isb","Akora khattak","Alpuri - isb","Bagh","Batkhela","Baldher","Bala kot - isb",
         "Battagram","Bunir","Chitral - isb","Chilas","Dheer kot - isb","Deer","Dargai - isb","Fateh jhang","Ghazi brotha","Gadoon","Gilgit","Gahkuch - isb",
         "Ghanchy","Ghizer","Hajeera - isb","Hawalian","Hangu","Hunza - isb","Hattian bala - isb","Hattar","Hazro","Jahangira - isb","Kamra","Skardu",
         "Kahota","Khoi ratta - isb","Kakul academy","Kalar kahar","Kallar syedan","Khaplu - isb","Kotli (a.k)","Kohistan - isb","Muzafarabad (a.k)",
         "Mandra","Malakand","Miran shah","Nakiyal - isb","Oghi-isb","Poonch","Plandri - isb","Muree","Rawalakot","Sehala","Shangla - isb","Sansa - isb",
         "Swabi","Takht bai - isb","Tarbela","Talagang","Timargrah","Topi","Trarkhal - isb","Tata pani - isb","Dina","Kharian","Mangla","Mirpur (ak)",
         "Pind dadan khan","Sohawa","Bhimber (a.k)","Barnala - jeh","Chachian - jeh","Chak jamal - jeh","Chak akka - jeh","Chak doulat - jeh","Chak kasa - jeh",
         "Chowki samahni - jeh","Chak sawari - jeh","Dadyal (a.k) pk","Dinga pk","Domaili - jeh","Dadyal village - jeh","Gullyana - jeh","Islam garh - jeh",
         "Jhelum village - jeh","Jatallan pk","Kambi - jeh","Khewra - jeh","Kharian village - jeh","Kotla arab ali khan pk","Mirpur village - jeh",
         "Panjan kasana - jeh","Rohtas - jeh","Ranja mira - jeh","Ratta more - jeh","Samani (a.k)","Thotha rai bahadur - jeh","Hub chowki",

         "Gawadar - khi","Kech","Lasbella","Uthal","Panjgur","Thatta","Turbat","Bhaipheru","Kala shah kaku","Kasur","Machike","Muridke",
         "Manga mandi","Raiwind","Sheikhupura","Chunian","Feraze watwan","Kot radha kishan","Nankana sahib","Patoki",

         "Bahawalpur","Dera ghazi khan","Dera ismail khan","Kabirwala","Lalpir","Lodhran","Adda bosan - mux","Alipur",
         "Adda jahan khan - mux","Abdul hakim","Ahmedpur east","Alipur chatah","Bhakkar","Chowk azam - mux","Chowk sarwar sh - mux","Dariya khan-mux",
         "Daunga bonga","Dunya pur - mux","Fatehpur - mux","Garh more - mux","Head rajkan - mux","Jalalpur pir wala","Joudhpur - mux","Jahanian - mux",
         "Jampur","Jatoi - mux","Khanqah sharif - mux","Kaloor kot - mux","Karore lal eason - mux","Kot addu","Layyah","Makhdoom rasheed - mux","Mehmood kot",
         "Mandi yazman-","Qadirpur rawan - mux","Qasba gujrat","Rohilan wali - mux","Rajanpur","Shujah abad","Sattai khofli (dg cement)",
         "Sanawan - mux","Taunsa sharif","Tibba sultan pur - mux","Uch sharif - mux",

         "Bannu","Kohat","Charsada","Karak","Khyber","Lakimarwat","Pabbi","Tank","Awaran","Barkhan","Bollan","Chaghi","Chaman",
         "Dera bughti","Harnai","Kuchlak - uet","Khuzdar","Khanozai - uet","Killa saifullah","Loralai","Musakhel","Muslim bagh - uet",
         "Mustang","Noshki","Pishin","Zhob","Qallat","Sibi","Sanjawi - uet","Dukki","Washuk","Ziyarat","Iqbal abad",

         "Sadiqabad","Daherki sugar mill - ryk","Fateh pur kamal - ryk","Feroza - ryk","Jamal din wali - ryk","Jan pur - ryk","Jetta butta - ryk",
         "Khan bela - ryk","Khan pur katora","Kot sabzal - ryk","Kot samba - ryk","Liaquatpur","Mahi chowk - ryk","Machi goth - ryk","Mian wali qureshian",
         "Bangla manthar","Sardar garh - ryk","Sheikh wahan - ryk","Sanjarpur - ryk","Tranda m panah - ryk","Zahir peer",

         "Arifwala","Burewala","Chichawatni","Harrapa","Habibabad","Mian chunnu","Okara","Pakpattan","Vehari",
         "Bhawal nagar","Basir pur - swl","Chishtian","Donga bonga - swl","Dahranwala - swl","Depalpur","Faqir wali - swl","Fort abbas",
         "Gagoo mandi","Haweli lakha - swl","Haroonabad","Hujra shah muqeem - swl","Hasil pur","Kamalia","Karor pakka","Luddan - swl",
         "Mechlod gunj - swl","Mailsi","Minchinabad - swl","Qadirabad - swl","Renala khurd - swl",

         "Dharki","Ghotki","Jacobabad","Khairpur","Khanpur dam","Larkana","Pannu aqil","Rohri","Bakhsha pur - skz","Chak - skz",
         "Chundko - skz","Dera allah yar","Dera murad jamali","Efc plant - skz","Ffc plant - skz","Gambat","Garhi yaseen - skz","Halani",
         "Jecobabad","Jahan khan -skz","Kandh kot","Kot diji - skz","Kandiaro","Khair pur mirus","Kumb - skz","Khan pur dist jcb",
         "Khan pur meher","Kashmoor","Kot banglow - skz","Mehrab pur","Mohenjodaro","Mirpur mathelo","Mari petrolium - skz","Naudero",
         "Nasirabad","Pir jo goth - skz","Pir yalo - skz","Qamber shadad kot","Rato dero","Ranipur","Sobho dero - skz","Shahdad kot",
         "Thari mir wah","Ubawro","Usta muhammad","Wada bozdar - skz","Warah - skz",

         "Overland Karachi"

 };


    // Common Items
   public static final String[] comodity = {
           "Air conditioners",	"Air craft tyres","Aircraft parts",	"Aluminum pipes","Aluminum tubes","Ammunition",
           "Animal feed","Aramid waste",	"Artificial jewellery","Asphalt",	"Assorted biscuits lu","Audio cassettes","Auto parts","Baby garments",
           	"Bags",	"Bamboo",	"Basmati rice","Bathrobs","Beauty instruments",	"Bed sheets","Bee keeping garments","Beges",
           	"Belts","Beverages","Blades",	"Blanket","Bone crush",	"Books","Bottles of chemicals",	"Boxing equipments","Brake piston",
           	"Brown sugar",	"Bubble gum","C.p goods","C.p.goods","Cabbage","Cables",	"Camers bags","Canvas",	"Canvas bags",
           	"Caps",	"Carpet",	"Cekol","Cement",	"Ceramics sanitary ware","Chemical",	"Chess set",	"Chrome ore",	"Citric acid",
           	"Clay products","Cleaning rags","Cloth","Cloths","Cng regulators","Commodity name",	"Compact disc",	"Computer parts",	"Cone henna & prayer caps",
           	"Confectionery","Consol",	"Construction material","Control card",	"Cooking material","Cooper scrap","Copper","Copper concrete","Cosmatic",
           	"Cotton bags","Cotton boys & mens denim pants",	"Cotton cloth",	"Cotton denim",	"Cotton dropping","Cotton gloves","Cotton knitted grey gloves",
           	"Cotton polyester","Cotton products",	"Cotton rags","Cotton socks","Cotton twill tape","Cotton waste","Cotton work gloves","Cotton yarn",
           	"Cover","Cp goods","Curtains",	"Cuttlery item","Cylinders","Dates","Decorative laminated sheet","Defoamer","Denim fabric","Denim pants & shorts",
           	"Dental instruments",	"Diffective equipment","Diplomatic cargo","Discs","Drapper","Drums sated","Dry fruit","Dry sharkfins and tails","Dusters",
           	"Dye casting","Dyed and printing sheet","Dyed yarn","Eco fast cr 2000",	"Electric moter","Electrical grade melmit","Electronics",
           	"Empty aluminium collapsible tu",	"Empty bags & cartons",	"Empty cylinder","Empty tin cane",	"Engine","Equipments","Ethanol","Exhibition goods",
           	"Eye make up","Fabric","Fabricated tank",	"Fabrics","Fak","Fake","Fan","Fashion apparels","Filter cartridges","Finished leather",	"Fish",
           	"Fitness equipments","Fitted matterss pad",	"Flower pot",	"Food items","Food stuff ( edible salt )","Food stuff ( rice )","Foodstuff",
           	"Foot wear",	"Fresh fish &sea foods",	"Fresh fruit","Fresh fruit & mango","Fresh fruits and vegetable","Fresh mango","Fresh mango & vegetable",
           	"Frozen foods",	"Fruit/juices","Furniture","Furniture items","Gallons items","Games","Garments","Garments accessories",	"Gasoline","Gen merchandise",	"General",
           	"General","General cargo","Glass","Glass sheild","Globe valve","Gloves","Grass",	"Guar gum powder","Guargum","Hair cutting scissors","Hand tool","Handicraft",
           	"Handicrafts","Handmade pottery",	"Hang tags","Hardware items","Henna paste",	"Henna powder & mushk jamid",	"Hezoy chewable tablets","Hina","Hing",	"Holy sharayen",
           	"Home textile","Honey","Hosiery goods","Hosiery knitted garments","House hold goods","Inlay card","Installation hardware",	"Instruments","Iron",	"Jacket","Jayae- namaz",
           	"Juices","Jumbo baig","Jute bags","Kinoo","Kitchen item","Kitchen terry towel","Kitchen ware","Knitted mens",	"Knitting needles","Knives","Lab equipment",
           	"Ladies denim","Ladies suites","Laminated sheets","Lantern glass","Leather equipments","Leather garments","Leather gloves","Leather goods","Leather jackets",
           	"Leather scraps","Leather shoes","Lether shoes","Lift on/off","Lifting belts","Machinery","Madeups","Magazines & fanoos","Maida flour","Maize","Mandarin","Mango",
           	"Manicure impliments","Manicure instruments","Marble","Marble slabs","Marble tiles","Martial arts eqpmnts",	"Matcoke"	,"Medican"	,"Medicines","Mehndi",
           	"Metal arts equipments","Metal gift box","Metal scrap","Mills scale","Minerals","Misc","Miswak","Miswak roots",	"Mobile kitchen","Molds & iron wheels","Mops",
           	"Mung split","Muscial inst.","Musical goods","Natural roots","Nelamite sheet","New wooden furniture","Nippers",	"Normal","Onion","Onion cutter patato plier & op",
           	"Optical glasses","Oranges","Organic dates","Packing material","Paint","Paint, imo 1263, class 3","Painting","Papers","Papers tag","Parts","Pc printed fabric","Pershible",
           	"Personal effects","Personel effect","Personel items","Pet bottle flex","Pharmaceuticals","Pigments",	"Pillow bags","Pipes","Pipette set","Plastic caps","Plastic goods",
           	"Plastic wheel cover","Ply wood","Poly garments","Poly waste","Poly yarn","Polyester cotton","Polyester/cotton","Potato","Pp woven bags","Printing matarial",
           	"Pump","Pvc compound","Pvc gloves","Quarantine","Quarntine certificate",	"Quartz 9000","Quilt cover sets","Raw cotton","Raw matareal and machines","Razor",
           	"Refrigerators",	"Resin","Returning pallets","Rhodes grass","Rice","Rice flour",	"Rice powder","Rice syrup","Rock salt","Rocket launcher","Rolls","Rooh afza",
           	"Root","Root of salwadora","Roots","Rotors","Rubber tyre","Ruber hoses","Ruler chain",	"Saddlery goods",	"Safety match","Salt","Salt lamp","Sample","Sand",
           	"Sanitary items","Santary fitting","Saunf supari","Scenery/decoration & ludo game","Scissors","Scrap",	"Sealed battery",	"Seeds","Senna leaves","Sewak",
           	"Shaving cutters","Sheep casing","Ship breaking parts","Shoddy waste","Shoes","Shrimps","Silvadur","Slipper","Socks","Soda ash","Soft tops and installation har",
           	"Solar tracker","Spare parts","Spices","Sports garments","Sports gloves","Sports goods","Sports wear",	"Sports wears","Stationary","Steamed hoof and horn grist",
           	"Steel moulds","Steel re-rolling plant","Steel sheets & starch","Stickers","Stone","Stretch blue denim","Study books","Sugar","Suites","Surgical","Surgical instruments",
           	"Sweet supari",	"Table cuttlary","Table salts","Talc lumps","Tank","Tarpoline metal spring","Tarpuline","Tea","Tents & tarpullin","Terry bath mat","Terry fitted sheets",
           	"Textile","Textile fabrics","Textile garments","Textile goods","Textile goods (madeups)","Textile jeckets",	"Textile products","Thread","Tin plates","Tire tubes",
           	"Tobacco","Tooth brush sticks","Top zipper","Towels","Towels and stabilizers","Tractor","Transformers","Trousers","Twill cloth","Tyres","Under wear","Uniform accessories",
           	"Use clothing","Used clothing","Used machinerius","Used tubes","Valve bridge"	,"Vegetable","Vehicles","Veterinary instruments","Vicks vaporub","Vterinary instruments",
           	"Wall cabinet","Welding gloves","Wheat","Wheat straw","Wiping rags","Wood art furnishers","Wood trays","Wooden case","Wooden furniture","Wooden item","Wooden trays",
           	"Wools","Work gloves","Working gloves","Woven bags","Woven trouser","Yarn","Yarn dyed","Zipper"

   };

     // Offices Cities
     public static  String[] Pakistan  = new String[] {"Karachi","Faisalabad","Lahore"};
     /**
      * The fields Afghanistan, UAE, Singapore, Malaysia and Bangladesh, like the Pakistan array
      * above, share their names with the strings in offices_country, but no method here maps a
      * country string to its array. Java cannot find a field from such a string without
      * reflection, so any lookup has to name each field explicitly or build its own map.
      */
     public static  String[] Afghanistan  = new String[] {"Kabul","Kunduz","Herat" ,"Kandahar","Jalalabad"};
     /**
      * Five entries. Like the other office-city arrays it is public and non-final, so reassigning
      * it changes what every reader in the process sees.
      */
     public static  String[] UAE  = new String[] {"Dubai","Abu Dhabi","Sharjah","Ajman","Jebel Ali"};
     /**
      * Three entries, the same count as the Pakistan and Bangladesh arrays, while the others hold
      * five. Because the lengths differ, code that uses one index across countries must bound it
      * by each array's own length.
      */
     public static  String[] Singapore  = new String[] {"Novena","Jurong","Kranji"};
     /**
      * Comparisons against these strings are exact and case-sensitive under String.equals, so any
      * other spelling or casing of a city will not match an element.
      */
     public static  String[] Malaysia  = new String[] {"Kuala Lampur","Kuching","Kota Kinabalu","Johor Bahru","Sandakan"};
     /**
      * The last field of the class. offices_country lists six countries and there are six arrays
      * with matching names, so adding a country means adding both a string to offices_country and
      * a new array here.
      */
     public static  String[] Bangladesh  = new String[] {"Dhaka","Mirpur","Chittagong"};


}
