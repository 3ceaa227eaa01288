package de.zallalin.startportal.appl.taf.codes.data;

import de.zallalin.startportal.appl.taf.codes.GlobalVars;
import de.zallalin.startportal.appl.taf.codes.util.CodesHelper;
import de.zallalin.startportal.appl.taf.codes.util.ComboVariantEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/***********************************************
 *
 * VARIHANDLER
 *
 ***********************************************
 *
 * The VariHandler centralizes all relations between variant groups,
 * variant group variants and service code variants.
 * This class converts the ids from the id world to the entries of the ui.
 *
 * PLEASE NOTE:
 * <ul>
 *   <li>ALL_OTHER is always the last entry of a variant group</li>
 *   <li>EMPTY is always the first entry of a variant group</li>
 *  </ul>
 *
 * To access the handler, use {@link VariHandler#createInstance}
 *
 ***********************************************/

public class VariHandler
{


    /***********************************************
     *
     * VARIABLES
     *
     ***********************************************/

   /**
    * Version information.
    */
    static final String ident = "@(#)$RCSfile: src/de/zallalin/startportal/appl/taf/codes/data/VariHandler.java $ $Revision: 1.2 $ $Date: 2012/02/29 14:00:48MEZ $ Copyright (c) 2001 Acme";

    /**
     * The debug level of this class used for dbgOut() messages.
     *
     */
    public static int debug = 1;

    /**
     * Whether getVariants() may skip the "all others" entry.
     */
    public static final boolean EXCLUDE_ALL_OTHERS = true;

    /**
     * Variant group for airlines
     */
    public static final int VG_AIRLINE = 9;

    /**
     * Upper bound (exclusive) of the group ids handled by getGroupIds().
     */
    public static final int VG_MAX = 28;

    /**
     * Vgv id which stands for any single airline when looking up a variant id.
     */
    public static final int VGV_DEF_AIRLINE = 901;

    /**
     * Flag in the pattern of checkForAllOthers(): an "all others" entry is selected.
     */
    public static final int SCV_ALL_OTHERS = 2;

    /**
     * Flag in the pattern of checkForAllOthers(): multiple airlines are selected.
     */
    public static final int SCV_MULTIPLE_AIRLINES = 4;

    /**
     * The ids of the "ALL_OTHERS" vgv entries.
     */
    static final int[] VGV_OTHER_IDS = {199, 299, 399, 499, 599, 699, 799, 899, 2099, 2199, 2399, 2499, 2599, 2799};

    /**
     * Same as VGV_OTHER_IDS but without 899.
     */
    static final int[] VGV_OTHER_IDS_NO_AIR = {199, 299, 399, 499, 599, 699, 799, 2099, 2199, 2399, 2499, 2599, 2799};

    /**
     * Global variables, gives access to the Como
     */
    static GlobalVars global;

    /**
     * Information list containing all possible variant group variants (a'1, a'2, ...)
     */
    List vgvList;

    /**
     * Information list containing all possible variant groups (a', b', ...)
     */
    List vgList;

    /**
     * Service Code Variants.
     * Information list of all possible combinations
     * Format: id, lc_code, variant_id, vgv_id
     */
    List scvList;

    /**
     * Fee group exclude codes
     */
    List feeGrpExList;

    /**
     * A copy of the whole scv list. Required as backup for resetting
     */
    List scvBackupList;

    /**
     * Cache for the vgv entries.
     * Key is varigroup_variant_id, value is object.
     */
    Map vgvMap;

    /**
     * Cache for the vgv entries stored per airline.
     * Used for converting airline vgvs for multiple airline handling.
     * Key is airline short name, value is object.
     */
    Map vgvByAirline;

    /**
     * Cache for the variants (combination of vgvs) stored per lcCode.
     * Key is the lcCode, value is a map from variant id to the list of its vgvs.
     */
    Map variantIdsByLcCode;

    /**
     * Cache for the service codes variants.
     * Key is the service code + variant_id, value is the service code variant.
     */
    Map scvLcMap;

    /**
     * Cache for the sevice code variants by LC code.
     * Key is LcCode, value is list with the service code variants
     */
    Map cacheScvByLcCode;

    /**
     * Cache for the list of groups selected in user prefs
     */
    List cachedPrefGroup;

    /**
     * Static only instance
     */
    static VariHandler instance;

    /**
     * Dummy data for testing purposes
     *
     */
    public static String dataVG[] =
    {
        "1", "Strecke (EU, Europa, Interkont)",
        "2", "Eingangskanal",
        "3", "Nego Fare und Net Fare",
        "4", "MCO-Arten",
        "5", "Tarifart (Umschreibung)",
        "6", "Ancillary Services",
        "7", "EPA",
        "8", "Provision (Fare)",
        "9", "Airline",

        "20", "ICE-Sprinter",
        "21", "Übergabeart",
        "23", "Stornoart",
        "24", "Adapter",
        "25", "RIT",
        "27", "Besonderheiten (Bahn)"
    };

    /**
     * Data for testing: various group variants (a'1, a'2, ...)
     * Format: id, group, name, icon name
     *
     * The last two characters of the icon name are used as short name.
     */
    public static String dataVGV[] =
    {
        "102", "1", "EU", "s_eu",
        "103", "1", "Non EU", "s_neu",
        "104", "1", "International", "s_int",

        "202", "2", "Telefon", "e_te",
        "203", "2", "Fax", "e_f",
        "204", "2", "Email", "e_e",
        "205", "2", "persönlich", "e_p",
        "206", "2", "IBE", "e_i",

        "302", "3", "Nego Fare", "n_nf",
        "303", "3", "Corporate Fare", "n_cf",

        "402", "4", "Rebooking Fee", "m_rf",
        "403", "4", "Rebooking Ticket", "m_pt",
        "404", "4", "Cancelation Fee", "m_xb",
        "405", "4", "Excess Baggage", "m_cx",

        "502", "5", "Umschreibung", "t_u",
        "503", "5", "Andere", "t_a",

        "602", "6", "Ticket", "r_ti",
        "603", "6", "MCO", "r_m",


        "701", "7", "Reservierung Sitzplatz", "epa_rs",
        "702", "7", "Reservierung Liegeplatz", "epa_rl",
        "703", "7", "Reservierung Bettplatz", "epa_rb",
        "704", "7", "Vollannullierung Sitzplatz", "epa_as",
        "705", "7", "Vollannullierung Liegeplatz", "epa_al",
        "706", "7", "Vollannullierung Bettplatz", "epa_ab",

        "707", "7", "Reservierung Autoreisezug", "epa",
        "709", "7", "Vollannullierung Autoreisezug", "epa",
        "710", "7", "Globalticket (Reservierung und Ticket)", "epa",
        "711", "7", "Vollannullierung Globalticket (Reservierung und Ticket)", "epa",

        "802", "8", "Mit Provision", "p_mp",
        "803", "8", "Ohne Provision", "p_op",

        "901", "9", "American Airlines", "a_aa",
        "902", "9", "Lufthansa", "a_lh",
        "903", "9", "Iberia", "a_ib",


        "2001", "20", "ICE", "ri_ice",

        "2101", "21", "Ticketautomat", "ru_ta",
        "2102", "21", "Reisebüro", "ru_rb",

        "2301", "23", "Rücknahme", "rs_ru",
        "2302", "23", "Erstattung", "rs_er",

        "2401", "24", "PEP", "ra_pep",
        "2402", "24", "Ticket", "ra_fin",
        "2403", "24", "Gepäckverkehr", "ra_gep",
        "2404", "24", "FIRE", "ra_fire",
        "2405", "24", "FAUS", "ra_faus",

        "2501", "25", "RIT", "rr_rit",

        "2701", "27", "City Mobil Ticket", "rb_city",
        "2702", "27", "Passagierrechtsgutschein", "rb_pax"
    };

    /**
     * Data for Service Code Variants.
     * Pattern: id, service code, variant id, vgv id
     */
    public static String dataSCV[] =
    {
        "71", "9902", "0000", "701",
        "72", "9902", "0100", "700",
        "73", "9902", "0200", "703",
        "74", "9902", "0300", "702",


        "10", "8962", "EU00", "102",
        "11", "8962", "E100", "103",


        "2", "9941", "EU00", "102",
        "3", "9941", "E100", "103",

        "4", "9941", "A900", "102",
        "5", "9941", "A900", "202",
        "6", "9941", "B900", "103",
        "7", "9941", "B900", "202",

        "8", "9941", "BA00", "102",
        "9", "9941", "BA00", "203",

        "21", "9941", "K100", "202",
        "22", "9941", "K200", "203",
        "23", "9941", "K300", "204",
        "24", "9941", "K400", "205",

        "25", "9941", "1A00", "202",
        "26", "9941", "1A00", "402",

        "27", "9941", "0AAA", "0901",

        "29", "9941", "P3AA", "802",
        "30", "9941", "P3AA", "0901",

        "31", "9941", "P4AA", "803",
        "32", "9941", "P4AA", "0901",


        "40", "9900", "B000", "2401", // PEP
        "41", "9922", "C100", "2301", // Ruecknahme
        "42", "9922", "C100", "702",  // Reservierung Liegeplatz
        "43", "9925", "G200", "2701", // Mobil Ticket
        "46", "9907", "GF00", "2702"  // PAX
	};


    /**
     * Data for fee_group_excludes
     *
     */
    public static String dataFGE[] =
    {
        "1", "2", "3", "4", "5", "6", "7", "8", "9", "27"
    };


    /***********************************************
     *
     * CODE
     *
     ***********************************************/

    /**
     * The constructor.
	 *
     * @param global the global variables
     *
     */
    private VariHandler(GlobalVars global)
    {
        long now = System.currentTimeMillis();

        // The instance must be published before any data is built: VariantGroup and
        // ServiceCodeVariant constructors call getInstance(), and VariantGroupVariant reads the
        // static global, so both assignments have to come first.
        instance = this;
        this.global = global;

        vgvList = new ArrayList(100);
        vgvMap = new HashMap(201);
        vgvByAirline = new HashMap(501);

        // The order of these calls matters. createVgv sorts by short name and fills vgvMap;
        // makeEmptyVgv then inserts each EMPTY at index 0 so it comes before every other entry of
        // its group; makeAllOtherVgv and makeMultipleAirlines append, so their entries come after
        // all others of their group. createVg runs after all vgvs exist because each VariantGroup
        // copies its vgvs at construction, and createScv needs vgvMap complete to resolve each vgv
        // id.
        createVgv();
        makeEmptyVgv();
        makeAllOtherVgv();
        makeMultipleAirlines();
        createVg();
        createScv();
        createFeeGroupEx();

        dbgOut("VariHandler creation finished in " + (System.currentTimeMillis() - now) + " ms");
    }

    /**
     * Returns the instance of VariHandler
     *
     * @return the instance
     */
    public static VariHandler getInstance()
    {
        // Only createInstance() sets the instance; calling this before that fails fast instead of
        // returning null.
        if (instance == null)
        {
            throw new NullPointerException("VariHandler: Not initialized. Use createInstance()");
        }

        return instance;
    }

    /**
     * Returns true if this instance was created
     *
     * @return Instance exists
     */
    public static boolean hasInstance()
    {
        return instance != null;
    }

    /**
     * Creates a new instance of VariHandler.
     */
    public static VariHandler createInstance(GlobalVars global)
    {
        // Each call replaces the shared instance and rebuilds every list and cache; holders of the
        // previous instance keep their old data.
        instance = new VariHandler(global);

        return instance;
    }

	/**
	 * Init/update of all VariantHandler fields after the user prefs (including the Fee Groups)
	 * were changed.
	 *
     * @param pGlobal the global variables
	 */
	public void updateInstance(GlobalVars pGlobal)
	{
		// The fee group excludes are reloaded before reset(), so the next getPrefGroups() call
		// rebuilds its cache from the new list.
		global = pGlobal;
		createFeeGroupEx();

		// full reset
		reset();
	}


    /**
     * Creates a list of fee group excludes.
     */
    public void createFeeGroupEx()
    {
        String dataSource[] = null;

        feeGrpExList = new ArrayList();

        // reset all cached prefs stuff
        cachedPrefGroup = null;


        // At debug level 6 or above the built-in test arrays are used instead of the data from
        // global.como; the same switch appears in every create method.
        if (debug >= 6)
        {
            dataSource = dataFGE;
            dbgOut("createFeeGroupEx: using test data");
        }
        else
        {
            dataSource = global.como.getFeeGrpVgRawData();
        }

        if (dataSource == null)
        {
            throw new NullPointerException("createFeeGroupEx: raw data could not be loaded");
        }

        // Read data into array list
        int len = dataSource.length;

        for (int i=0; i<len; i++)
        {
			// Each raw value must be an integer string, otherwise parseInt throws and the list
			// stays partly filled.
			feeGrpExList.add(new FeeGroupExclude(Integer.parseInt(dataSource[i])));
        }

        return;
    }

    /**
     * Creates a list of all Variant Groups (a', b', ...).
     */
    public void createVg()
    {
        String dataSource[] = null;

        vgList = new ArrayList();

        if (debug >= 6)
        {
            dataSource = dataVG;
        }
        else
        {
            dataSource = global.como.getVgRawData();
        }

        if (dataSource == null)
        {
            throw new NullPointerException("createVg: raw data could not be loaded");
        }

        // Read data into array list
        int len = dataSource.length;

        // The raw data is read as pairs (id, name); an odd length throws
        // ArrayIndexOutOfBoundsException on the last pair.
        for (int i=0; i<len; i+=2)
        {
            String strId = dataSource[i+0];
            int id = Integer.parseInt(strId);

            VariantGroup vg = new VariantGroup(id, dataSource[i+1]);

            vgList.add(vg);
        }

        return;
    }

    /**
     * Creates a list of all Variant Group Variants (a'1, a'2, ...)
     */
    void createVgv()
    {
        String dataSource[] = null;

        if (debug >= 6)
        {
            dataSource = dataVGV;
        }
        else
        {
            dataSource = global.como.getVgvRawData();
        }

        if (dataSource == null)
        {
            throw new NullPointerException("createVgv: raw data could not be loaded");
        }

        long now = System.currentTimeMillis();

        // Read data into array list
        int len = dataSource.length;

        // The raw data is read as groups of four (id, group id, name, icon name); a length that is
        // not a multiple of four throws on the last group.
        for (int i=0; i<len; i+=4)
        {
            String strId = dataSource[i+0];
            int id = Integer.parseInt(strId);

            strId = dataSource[i+1];
            int varGroupId = Integer.parseInt(strId);

            VariantGroupVariant vgv =
                new VariantGroupVariant(id, varGroupId, dataSource[i+2], dataSource[i+3]);

            addVgv(vgv);
        }

        // Sorting by short name happens before EMPTY, ALL OTHERS and MULTIPLE AIRLINES are added,
        // so those keep the positions their own methods give them.
        Collections.sort(vgvList, VariantGroupVariant.getAirlineComparator());

        dbgOut("createVgv: reading icons finished in " + (System.currentTimeMillis() - now) + " ms");
    }

    void addVgv(VariantGroupVariant vgv)
    {
        addVgv(vgv, -1);
    }

    /**
     * @param index if index != -1 insert at this position,
     *  else just append at the end.
     */
    void addVgv(VariantGroupVariant vgv, int index)
    {
        // -1 means append; any other value is an insert position in vgvList.
        if (index == -1)
        {
            vgvList.add(vgv);
        }
        else
        {
            vgvList.add(index, vgv);
        }

        vgvMap.put(new Integer(vgv.id), vgv);

        // The airline range is 900 to 1999, so the EMPTY entry 900 and the multiple airlines entry
        // 1999 are keyed here too. A later vgv with the same short name replaces the earlier one.
        if (vgv.isAirline())
        {
            vgvByAirline.put(vgv.shortName, vgv);
        }

    } // addVgv

    /**
     * Creates list of all possible combinations based on variant groups
     * (alternative charge codes).
     *
     * Each entry builds the connection between the service code
     * and the combination: vg1 + vg2 + ...
     */
    void createScv()
    {
        String dataSource[] = null;

        scvList = new ArrayList(10000);
        scvLcMap = new HashMap(10000*2+1);

        if (debug >= 6)
        {
            dataSource = dataSCV;
        }
        else
        {
            dataSource = global.como.getScvRawData();
        }

        if (dataSource == null)
        {
            throw new NullPointerException("createScv: raw data could not be loaded");
        }

        // Read data into array list
        int len = dataSource.length;
        String strId;

        final int ADD = 4;

        // The raw data is read in groups of four: id, service code, variant id, vgv id. A vgv id
        // like "0901" parses to 901.
        for (int i=0; i<len; i+=ADD)
        {
            strId = dataSource[i+0];
            int id = Integer.parseInt(strId);

            strId = dataSource[i+3];
            int vgvId = Integer.parseInt(strId);

            ServiceCodeVariant scv = new ServiceCodeVariant(id,
                dataSource[i+1], dataSource[i+2], vgvId);

            scvList.add(scv);

            // grouped list
            String key = scv.serviceCode + scv.variantId;

            // The key is the plain concatenation, e.g. "9941" + "A900" gives "9941A900". A
            // repeated key overwrites the map entry while scvList keeps every row.
            scvLcMap.put(key, scv);
        }

        return;
    }

    /**
     * Adds a vgv EMPTY entry for each group.
     * Each group must have a first entry (index 0) with a vgv id ending in 00 and icon "empty".
     * CAUTION: make sure the order is always the same !
     */
    void makeEmptyVgv()
    {
        // Each call inserts at index 0, so the last call ends up first; the groups' EMPTY entries
        // appear in reverse call order at the head of vgvList, each still ahead of its own group's
        // entries.
        addVgv(new VariantGroupVariant(100, 1, "", "empty"), 0);
        addVgv(new VariantGroupVariant(200, 2, "", "empty"), 0);
        addVgv(new VariantGroupVariant(300, 3, "", "empty"), 0);
        addVgv(new VariantGroupVariant(400, 4, "", "empty"), 0);
        addVgv(new VariantGroupVariant(500, 5, "", "empty"), 0);
        addVgv(new VariantGroupVariant(600, 6, "", "empty"), 0);

        addVgv(new VariantGroupVariant(700, 7, "", "empty"), 0);
        addVgv(new VariantGroupVariant(800, 8, "", "empty"), 0);
        addVgv(new VariantGroupVariant(900, 9, "", "empty"), 0);

        addVgv(new VariantGroupVariant(2000, 20, "", "empty"), 0);
        addVgv(new VariantGroupVariant(2100, 21, "", "empty"), 0);
        addVgv(new VariantGroupVariant(2300, 23, "", "empty"), 0);
        addVgv(new VariantGroupVariant(2400, 24, "", "empty"), 0);
        addVgv(new VariantGroupVariant(2500, 25, "", "empty"), 0);
        addVgv(new VariantGroupVariant(2700, 27, "", "empty"), 0);
    }

    /**
     * Adds the vgv ALL OTHERS entry for each group.
     * CAUTION: make sure the order is always the same !
     *
     * vgv id is typically the group id, plus "99" for all others.
     */
    void makeAllOtherVgv()
    {
        // Appended after all read entries, so each ALL OTHERS entry is the last one of its group,
        // which getAllOtherVgv relies on.
        addVgv(new VariantGroupVariant(199, 1, "alle anderen", "s_other"));
        addVgv(new VariantGroupVariant(299, 2, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(399, 3, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(499, 4, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(599, 5, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(699, 6, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(799, 7, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(899, 8, "alle anderen", "other"));

        addVgv(new VariantGroupVariant(2099, 20, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(2199, 21, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(2399, 23, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(2499, 24, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(2599, 25, "alle anderen", "other"));
        addVgv(new VariantGroupVariant(2799, 27, "alle anderen", "other"));

    } // makeAllOtherVgv

    /**
     * Adds the vgv entry MULTIPLE AIRLINES for the airlines group.
     */
    void makeMultipleAirlines()
    {
        // Group 9 gets no ALL OTHERS entry; since this is appended last,
        // getAllOtherVgv(VG_AIRLINE) returns this entry.
        addVgv(new VariantGroupVariant(1999, 9, "Multiple Airlines", "a_multi"));

    } // makeMultipleAirlines

    /**
     * Adds an "all others" scv entry (variant id prefixed with "#") for each
     * scv key and each id of VGV_OTHER_IDS_NO_AIR.
     */
    void makeAllOtherScv()
    {
        Set scvKeys = scvLcMap.keySet();

        int[] ids = VariHandler.VGV_OTHER_IDS_NO_AIR;


        for (Iterator it=scvKeys.iterator(); it.hasNext(); /**/)
        {
            String key = (String) it.next();

            // The key is service code plus variant id, and the service code is taken as exactly
            // four characters, e.g. "9941A900" gives "9941" and "#A900".
            String svcCode = key.substring(0, 4);
            String varId = "#" + key.substring(4);


            for (int i=0; i < ids.length; i++)
            {
                int vgvId = ids[i];


                // These entries get id -1; equals compares ids only, so all of them are equal to
                // each other.
                ServiceCodeVariant scv = new ServiceCodeVariant(-1, svcCode, varId, vgvId);

                scvList.add(scv);
            }
        } // for it

        return;

    } // makeAllOtherScv

    /**
     * Resets the cache and other vars which may be out of date.
     *
     * It also resets the scvList as this might be changed "dynamically" by
     * some "combining" operations in this class.
     */
    public void reset()
    {
        // On the very first call: make a copy of the given list
        // which can then be reused after resetting
        if (scvBackupList == null)
        {
            scvBackupList = new ArrayList(scvList.size());
            scvBackupList.addAll(scvList);
        }
        else
        {
            // Reset current list
            scvList = new ArrayList(scvBackupList.size());
            scvList.addAll(scvBackupList);
        }

        clearCache();

        return;

    } // reset

    /**
     * Clears all caches.
     * Cache entries must be reset if the underlying list is changed.
     *
     */
    void clearCache()
    {
        // Both caches are derived from scvList and must be rebuilt after it changes;
        // getScvByLcCode and getVgv(String, String) recreate them lazily.
        cacheScvByLcCode = null;
        variantIdsByLcCode = null;

        System.gc();
    }

    /**
     * Checks the selected combo entries for "all others" entries and multiple airlines.
     *
     * @param selectedEntries ComboVariantEntry objects or arrays of airline entries
     * @param lcCode the given LC code
     * @return bit pattern of SCV_ALL_OTHERS and SCV_MULTIPLE_AIRLINES
     */
    public int checkForAllOthers(List selectedEntries, String lcCode)
    {
        // Includes 899, so an airline-range ALL OTHERS entry also counts here.
        int[] otherIds = VGV_OTHER_IDS;
        int pattern = 0;

        for (int i = 0; i < selectedEntries.size(); i++)
        {
            Object val = selectedEntries.get(i);

            // Any element that is not a ComboVariantEntry is cast to Object[]; another type throws
            // ClassCastException. A null element passes the cast and is ignored.
            if (val instanceof ComboVariantEntry)
            {
                if (CodesHelper.isIn(otherIds, ((ComboVariantEntry) val).getVgvId()))
                {
                    pattern |= SCV_ALL_OTHERS;
                }
            }
            else
            {
                // multiple airlines are given as array of entries
                Object[] entries = (Object[]) val;

                // A single airline in an array is not treated as multiple airlines.
                if (entries != null && entries.length > 1)
                {
                    pattern |= SCV_MULTIPLE_AIRLINES;
                }
            }
        }

        if (debug > 0)
        {
            dbgOut("checkForAllOthers: found pattern: " + pattern + " "
                + ((pattern & SCV_ALL_OTHERS) != 0 ? "<all others>" : "")
                + ((pattern & SCV_MULTIPLE_AIRLINES) != 0 ? "<multiple airlines>" : ""));
        }

        return pattern;
    }

    /**
     * Resets the scv list and adds temporary "all others" scvs (variant id "###")
     * for the selected combo entries.
     */
    public void makeTmpOtherScv(List selectedEntries, String lcCode)
    {
        // Starts from the restored list, so temporary scvs from an earlier call are discarded.
        reset();

        String variantId = "###";

        for (int i = 0; i < selectedEntries.size(); i++)
        {
            Object val = selectedEntries.get(i);

            if (val instanceof ComboVariantEntry)
            {
                int vgvId = ((ComboVariantEntry) val).getVgvId();

                // All entries share variant id "###" and id -1, so getScv(lcCode, "###") returns
                // them together.
                ServiceCodeVariant scv = new ServiceCodeVariant(-1, lcCode, variantId, vgvId);

                scvList.add(scv);
            }
        }

        if (debug >= 5)
        {
            dbgOut("makeTmpOtherScv: scvList: " + scvList);
        }
    }

    /**
     * Adds temporary airline scvs (variant id "+++") for the selected combo entries.
     * An array of airline entries becomes one multiple airlines scv holding the
     * variant ids of the single airlines.
     */
    public void makeTmpAirlineScv(List selectedEntries, String lcCode)
        throws NoVariantException
    {
        List tmpList = new ArrayList();
        String variantId = "+++";

        for (int i = 0; i < selectedEntries.size(); i++)
        {
            Object val = selectedEntries.get(i);

            if (val instanceof ComboVariantEntry)
            {
                int vgvId = ((ComboVariantEntry) val).getVgvId();

                tmpList.add(new ServiceCodeVariant(-1, lcCode, variantId, vgvId));
            }
            else
            {
                // An array of airline entries stands for multiple airlines and becomes one scv
                // with vgv 1999.
                Object[] airlineEntries = (Object[]) val;

                // A clone is passed because makeMultiCodes overwrites the slot at index; the
                // caller's list stays unchanged.
                List variantIds = makeMultiCodes(airlineEntries,
                    (List) ((ArrayList) selectedEntries).clone(), i, lcCode);

                ServiceCodeVariant scv = new ServiceCodeVariant(-1, lcCode, variantId, 1999,
                    airlineEntries, variantIds);

                tmpList.add(scv);

                dbgOut("makeTmpAirlineScv: scv: " + scv);
            }
        }

        // The variant ids above are resolved against the list as it was before this reset; the
        // reset then drops earlier temporary scvs and clears the caches before the new ones are
        // added.
        reset();

        scvList.addAll(tmpList);

        if (debug > 5)
        {
            dbgOut("makeTmpAirlineScv: scvList: " + scvList);
        }
    }

    /**
     * Returns the variant ids for each single airline, which replaces the entry at
     * the given index of the entry list.
     */
    private List makeMultiCodes(Object[] airlineEntries, List entries, int index, String lcCode)
        throws NoVariantException
    {
        int len = airlineEntries.length;
        List variantIds = new ArrayList(len);

        for (int i = 0; i < len; i++)
        {
            // The airline array at this index is replaced by one single airline at a time, so each
            // variant id is looked up with exactly one airline in that slot.
            entries.set(index, (ComboVariantEntry) airlineEntries[i]);

            // A NoVariantException for any single airline aborts the whole call.
            variantIds.add(getVariantIdByVgvIds(entries, lcCode));
        }

        dbgOut("makeMultiCodes: variants: " + variantIds);

        return variantIds;
    }

    /**
     * Returns all vgvs of the given group.
     */
    List getVgv(int groupId)
    {
        List target = new ArrayList();

        for (int i = 0; i < vgvList.size(); i++)
        {
            VariantGroupVariant vgv = (VariantGroupVariant) vgvList.get(i);

            if (vgv.groupId == groupId)
            {
                target.add(vgv);
            }
        }

        return target;
    }

    /**
     * Converts a list of vgvs to a list of their combo entries.
     */
    List getVgvEntries(List vgvs)
    {
        List entries = new ArrayList();

        for (int i = 0; i < vgvs.size(); i++)
        {
            entries.add(((VariantGroupVariant) vgvs.get(i)).getEntry());
        }

        return entries;
    }

    // airline id
    private String getAirlineCode(int vgvId)
    {
        // Returns null if the id is not an airline vgv of group 9.
        List airlines = getVgv(VG_AIRLINE);

        for (int i=0; i < airlines.size(); i++)
        {
            VariantGroupVariant airline = (VariantGroupVariant) airlines.get(i);

            if (airline.id == vgvId)
            {
                return airline.shortName;
            }
        }

        return null;
    }

    // Overlay airline Code for multiple airlines
    private String overlayAirlineCode(String variantId, String airlineCode)
    {
        dbgOut("overlayAirlineCode: " + variantId + " airline: " + airlineCode);

        // Keeps the first two characters of the variant id, e.g. "P3AA" with "LH" gives "P3LH".
        return variantId.substring(0, 2) + airlineCode;
    }


    /**
     * Returns the version of vgv "EMPTY".
     *
     * @param groupId id of the group
     */
    VariantGroupVariant getEmptyVgv(int groupId)
    {
        List vgvs = getVgv(groupId);
        // Relies on EMPTY being first in its group; a group id without vgvs throws
        // IndexOutOfBoundsException.
        return (VariantGroupVariant) vgvs.get(0);
    }

    /**
     * Returns the version of vgv "ALL OTHERS".
     * This is always the last entry of each vgv group.
     *
     */
    VariantGroupVariant getAllOtherVgv(int groupId)
    {
        List vgvs = getVgv(groupId);
        // Relies on ALL OTHERS being appended last; for the airline group this is the MULTIPLE
        // AIRLINES entry 1999. An empty group throws IndexOutOfBoundsException.
        return (VariantGroupVariant) vgvs.get(vgvs.size() - 1);
    }

    /**
     * Returns an array of <code>Object</code>s, which can be used in a ComboBox.
     *
     * @param groupId   The variant group, which entry list is returned
     * @return A list of entries (ComboEntry)
     *
     */
    public Object[] getVGVforCombo(int groupId)
    {

        List target = new ArrayList();

        for (int i = 0; i < vgvList.size(); i++)
        {
            VariantGroupVariant vgv = (VariantGroupVariant) vgvList.get(i);
            if (vgv.groupId == groupId)
            {
                target.add(vgv.getEntry());
            }
        }

        return target.toArray();
    }

    /**
     * Returns the vgv entries of a group for the given lc code, which can be used in a ComboBox.
     *
     * @return A list of entries (ComboEntry)
     *
     */
     public Object[] getVGVforCombo(int groupId, String lcCode, boolean empty, boolean allOthers,
         List checkedSCV, boolean isDirect)
     {
         dbgOut(5, "getVGVforCombo: groupId: " + groupId + " lcCode: " + lcCode +
                    " incl. empty: " + empty + " all others: " + allOthers);

        List target = new ArrayList();

        // just add all airlines in VG 9
        if (isDirect && groupId == VG_AIRLINE)
        {
            // In direct mode the airline list comes first and the variant loop below only adds
            // entries not yet present.
            List airlines = getVgv(VG_AIRLINE);
            List airlineEntries = getVgvEntries(airlines);
            target.addAll(airlineEntries);
        }

        // Get all variants of the group
        List scvList = getVariants(groupId, lcCode, checkedSCV, false);
        ServiceCodeVariant scv;
        VariantGroupVariant vgv;


        for (int i = 0; i < scvList.size(); i++)
        {
          scv = (ServiceCodeVariant) scvList.get(i);
          vgv = scv.getVgv();

          // Entries are compared with contains, so an entry already listed is not added twice.
          if (vgv.groupId == groupId && !target.contains(vgv.getEntry()))
          {
              target.add(vgv.getEntry());
          }
        } // for i


        // Add/Insert the empty vgv entry
        if (empty && groupId != VG_AIRLINE)
        {
          // EMPTY goes to index 0 for every group except airlines.
          target.add(0, getEmptyVgv(groupId).getEntry());
        }

        // For airlines the last entry of the group is MULTIPLE AIRLINES, so in non-direct mode
        // that entry is appended here.
        if (allOthers && !isDirect)
        {
          // Add last the "all others" vgv entry
          // BUT: for airlines (direct) don't add the "all others" entry
          // since all airlines are given and the "airline all other" means
          // "multiple airlines"
          ComboVariantEntry entry = getAllOtherVgv(groupId).getEntry();
          if (entry != null && !target.contains(entry))
          {
              target.add(entry);
          }

        }

     return target.toArray();
   } // getVGVforCombo


    private boolean isInUserPrefs(String lcCode, String variantId)
    {
        List groups = getPrefGroups();
        // With no preference groups, every variant is allowed.
        if (groups.size() == 0)
        {
            return true;
        }

        List vgvs = getVgv(lcCode, variantId);

        for (int i=0; i<vgvs.size(); i++)
        {
            VariantGroupVariant vgv = (VariantGroupVariant) vgvs.get(i);

            // A variant is allowed only if every one of its vgvs belongs to a preference group.
            if (groups.contains(new Integer(vgv.groupId)) == false)
            {
                // Not found
                return false;
            }
        } // for i

        return true;
    }

    /**
     * Progresses the list of all variants of lcCode and
     * retrieves the corresponding variants of groupId ONLY.
     *
     * @return List It contains ServiceCodeVariant objects.
     *
     * @param groupId   The variant group, which entry list is returned
     * @param lcCode    The given LC code
     * @param checkedSCV    The list of already chosen service code variants (optional)
     * @param excludeAllOthers true skips the ALL_OTHERS entry of the group
     *
     */
    public List getVariants(int groupId, String lcCode, List checkedSCV, boolean excludeAllOthers)
    {
        dbgOut(5, "getVariants: groupId: " + groupId + " lcCode: " + lcCode);

        // Derived id of the group's ALL OTHERS entry, e.g. group 3 gives 399 and group 20 gives
        // 2099.
        int allOthersId = (groupId*100) + 99;

        List variantList = new ArrayList();
        List unusedList = new ArrayList();


        // Get all service code variants for given lc-code
        unusedList.addAll(getScvByLcCode(lcCode));

        // Remove items which are still used

        if (debug >= 6)
            dbgOut("getVariants: used: " + checkedSCV);

        // removeAll uses equals, which compares scv ids only; removing one scv with id -1 removes
        // every scv with id -1.
        if ( checkedSCV != null)
            unusedList.removeAll(checkedSCV);

        if (debug >= 6)
            dbgOut("getVariants: unused: " + unusedList);

        ServiceCodeVariant scv;

        for (int i = 0; i < unusedList.size(); i++)
        {
            scv = (ServiceCodeVariant) unusedList.get(i);

            VariantGroupVariant vgv = scv.getVgv();

            if (vgv.groupId == groupId)
            {
                // Skip the all others entry if requested
                if (excludeAllOthers == false || EXCLUDE_ALL_OTHERS == false || vgv.id != allOthersId)
                {
                    // contains also compares ids only, so among scvs with id -1 only the first one
                    // is kept.
                    if (!variantList.contains(scv))
                    {
                        if(isInUserPrefs(lcCode, scv.variantId))
                            variantList.add(scv);
                    }
                    if (debug >= 6)
                    {
                        dbgOut("getVariants: vgv/scv: " + vgv + "/" + scv);
                    }
              }
            }
        } // for i

        return variantList;

    } // getVariants

    /**
     * Returns the index of the first combo entry which matches one of the
     * selected variants, or -1.
     *
     */
    public int getSelectedIndex(Object[] comboList, List varList)
    {
        ServiceCodeVariant scv;
        ComboVariantEntry entry;
        for (int i = 0; i < comboList.length; i++)
        {
            entry = (ComboVariantEntry) comboList[i];
            for (int j = 0; j < varList.size(); j++)
            {
                scv = (ServiceCodeVariant) varList.get(j);
                // Only the vgv id is compared; the first combo entry matching any variant wins.
                if(entry.getVgvId() == scv.vgvId)
                {
                    return i;
                }
            }
        }

        return -1;
    }


    /**
     * Returns a int array positions of the combo entries in variants list which match with
     * already chosen (persisted) variants.
     *
     * Checks for a list of all selected variants and returns the corresponding indices.
     *
     */
    public int[] getSelectedIndices(Object[] comboList, List varList)
    {
        ServiceCodeVariant scv;
        ComboVariantEntry entry;


        for (int i = 0; i < comboList.length; i++)
        {
            entry = (ComboVariantEntry) comboList[i];

            for (int j = 0; j < varList.size(); j++)
            {
                scv = (ServiceCodeVariant) varList.get(j);

                if(entry.getVgvId() == scv.vgvId)
                {
                    // A multiple airlines scv returns one position per airline entry; an airline
                    // not found in comboList keeps position 0.
                    if (scv.multipleEntries != null)
                    {
                        int[] multiEntries = new int[scv.multipleEntries.length];

                        for (int k=0; k < multiEntries.length; k++)
                        {
                            // remember the entry
                            ComboVariantEntry multiEntry = (ComboVariantEntry) scv.multipleEntries[k];

                            for (int l=0; l < comboList.length; l++)
                            {
                                if (((ComboVariantEntry)comboList[l]).getVgvId() == multiEntry.getVgvId())
                                {
                                    multiEntries[k] = l;
                                }
                            }
                        } // for k

                        return multiEntries;
                    }
                    // Otherwise the first matching combo position alone is returned.
                    return new int[] {i};
                }
            }
        }

        return new int[0];
    }

    /**
     * Converts a list of ServiceCodeVariants to a list of ComboVariantEntry objects
     *
     */
    public List getIconEntries(List varList)
    {
        ServiceCodeVariant scv;
        List comboList = new ArrayList();


        for (int i = 0; i < varList.size(); i++)
        {
            scv = (ServiceCodeVariant) varList.get(i);

            comboList.add(scv.getEntry());
        }

        return comboList;
    }



    /**
     * Returns the group for the given group id
     *
     * @param groupId The variant group, which entry list is returned
     *
     * @return String The Name of the group
     */
    public String getGroupName(int groupId)
    {
        for (int i=0; i < vgList.size(); i++)
        {
            VariantGroup vg = (VariantGroup) vgList.get(i);

            if (vg.id == groupId)
            {
                return vg.name;
            }
        }

        // An unknown group id is an error, not an empty name.
        throw new IllegalArgumentException("Error: Group: " + groupId + " not found.");
    }

    /**
     * Find all Groups which are selected from the Users Rights
     */
    private List getPrefGroups()
    {
        // The cache is cleared only by createFeeGroupEx(), not by reset().
        if (cachedPrefGroup != null)
        {
            //cache hit
            return cachedPrefGroup;
        }


        List prefGroups = new ArrayList();


        for (int i=0; i<feeGrpExList.size(); i++)
        {
            FeeGroupExclude fgex = (FeeGroupExclude) feeGrpExList.get(i);
			prefGroups.add(new Integer(fgex.vgId));
        }

        //cache it
        cachedPrefGroup = prefGroups;

		return prefGroups;
    }

    /**
     * Checks if a 99 entry (All Others) is already part of the given variant list.
     *
     * Use this method before displaying the combo!
     *
     * @param checkedSCV    The given list of already chosen variants
     * @param groupId   The groupId of the selected entry
     *
     */
    public static boolean checkForAllOthers(List checkedSCV, int groupId)
    {
        ServiceCodeVariant scv;

        // Airline group not affected here
        if (groupId == VG_AIRLINE)
        {
            return false;
        }

        // Compute group of the "ALL OTHERS"
        // groupId*100 + 99
        int allOthersId = (groupId*100) + 99;

        for (int i = 0; i < checkedSCV.size(); i++)
        {
            // Check if 99 is in the variant list
            scv = (ServiceCodeVariant) checkedSCV.get(i);

            // A scv without vgv makes getVgv() return null and this line throws
            // NullPointerException.
            if (scv.getVgv().id == allOthersId)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Checks if multiple airlines for at least one selected item are set.
     *
     */
    public static boolean checkForMultipleAirlines(List checkedSCV, int groupId)
    {
        ServiceCodeVariant scv;

        // Only the airline group can hold multiple airlines; any other group returns false.
        if (groupId == VG_AIRLINE)
        {
            for (int i = 0; i < checkedSCV.size(); i++)
            {
                scv = (ServiceCodeVariant) checkedSCV.get(i);

                if (scv.multipleVariantIds != null)
                {
                    return true;
                }
            }
        }

        return false;
    }

    public static List getMultipleAirlines(List checkedSCV)
    {
        ServiceCodeVariant scv;


        for (int i = 0; i < checkedSCV.size(); i++)
        {
          // Check if multiple airlines are in the variant list
          scv = (ServiceCodeVariant) checkedSCV.get(i);

          VariantGroupVariant vgv = scv.getVgv();

          dbgOut("getMultipleAirlines: " + vgv);

          // Returns the variant ids of the first multiple airlines scv found, or null if none.
          if (scv.multipleVariantIds != null)
          {
              return scv.multipleVariantIds;
          }
        }


        return null;
    }

    /**
     * Returns a unique list of the variant ids of the given
     * ServiceCodeVariant objects.
     *
     * @param list
     *
     *
     */
    public List getVariantsUnique(List list)
   {
        String variantId;

        List uniqueList = new ArrayList();

        for (int i = 0; i < list.size(); i++)
        {
            variantId = ((ServiceCodeVariant)list.get(i)).variantId;

            // Keeps the first occurrence order of the variant ids.
            if (!uniqueList.contains(variantId))
            {
                uniqueList.add(variantId);
            }
        }

        return uniqueList;
    }


    /**
     * Finds the service codes variants for the given lcCode and variantId.
     *
     * @param lcCode   The given service code
     * @param variantId    Variant id of the service code = UNIQUE
     *
     */
    public List getScv(String lcCode, String variantId)
    {
        dbgOut(5, "getScv: lcCode: " + lcCode + " variantId: " + variantId);

        // The airline code is the part after the first two characters, e.g. "P3LH" gives "LH". A
        // variant id shorter than two characters throws StringIndexOutOfBoundsException.
        String aircode = variantId.substring(2);
        boolean isAllOthers = ("###".equals(variantId));
        boolean isAllMulti = ("+++".equals(variantId));


        // Map airline specific variant ids to the generic "AA" variant,
        // the airline code is applied afterwards
        if(!"00".equals(aircode) && !isAllMulti && !isAllOthers)
        {
           // e.g. "P3LH" is searched as "P3AA".
           variantId = variantId.substring(0, 2) + "AA";
        }
        else aircode = null;


        List target = new ArrayList();

        // Fill list with all scvs
        List scvList = getScvByLcCode(lcCode);

        int size = scvList.size();

        ServiceCodeVariant scv;

        for (int i = 0; i < size; i++)
        {
            scv = (ServiceCodeVariant) scvList.get(i);

            if (scv.variantId.equals(variantId))
            {
               VariantGroupVariant vgv = scv.getVgv();

               // Convert scv for airlines if required
               // multi airlines entry (+++) should not be changed
               if(vgv.isAirline() && !isAllMulti)
               {
                   try
                   {
                       ServiceCodeVariant sscv = scv.getScvForAirline(aircode, vgvByAirline);
                       target.add(sscv);
                   }
                   catch (IllegalArgumentException ix)
                   {
                       ix.printStackTrace();
                   }
               }
               else
               {
                   target.add(scv);
               }
            }
        }

        if (target.size() == 0 && scvList.size() != 0)
        {
            dbgOut("Oops, there is a variant in the fee list which does not exist anymore? " + variantId);
        }

        // Only when the lc code has scvs but none matched; an lc code without any scvs yields an
        // empty list. vgv id 999 has no vgvMap entry, so the constructor logs it and the subclass
        // sets its own vgv.
        if (target.size() == 0 && scvList.size() != 0)
        {
            // error variant for missing variant id
            target.add(new ServiceCodeErrorVariant(-1, lcCode, variantId, 999));
        }

        // Return list of scvs
        return target;
    }

    /**
     * Returns the vgv list for a variant id of a LC code, or null if there is none.
     */
    private List getVgv(String lcCode, String variantId)
    {
        // The cache is dropped by clearCache() whenever scvList changes.
        if (variantIdsByLcCode == null)
        {
            // Create cache
            variantIdsByLcCode = new HashMap();

        }

        // Fetch map for lc code (key is variant id)
        Map keyMap = (Map) variantIdsByLcCode.get(lcCode);

        if (keyMap == null)
        {
            keyMap = new HashMap();
            variantIdsByLcCode.put(lcCode, keyMap);
        }

        List currentList = (List) keyMap.get(variantId);

        // On a miss, every variant of the lc code is grouped at once, so later lookups of other
        // variants of the same lc code hit the map.
        if (currentList == null)
        {
            // Go through service codes and copy the vgvs
            for (Iterator it=getScvByLcCode(lcCode).iterator(); it.hasNext(); /**/)
            {
                ServiceCodeVariant scv = (ServiceCodeVariant) it.next();

                List vgvs = (List) keyMap.get(scv.variantId);
                if (vgvs == null)
                {
                    vgvs = new ArrayList();
                    keyMap.put(scv.variantId, vgvs);
                }

                vgvs.add(scv.vgv);
            }

            // Return value or null, if no list found
            currentList = (List) keyMap.get(variantId);
        }

        // null when the lc code has no scv with this variant id.
        return currentList;
    }

    /**
     * Returns the variant id of the given lcCode which matches the given vgvs.
     *
     * Airlines are matched as VGV_DEF_AIRLINE; the airline code is then
     * put into the returned variant id.
     *
     * @param vgvIdContainer VariantGroupVariant, ComboVariantEntry or multiple airline entries
     * @param lcCode
     *
     * @return the matching variant id
     */
    public String getVariantIdByVgvIds(List vgvIdContainer, String lcCode)
        throws NoVariantException
    {
        String airlineAdd = null;

        if (debug >= 6)
        {
            dbgOut("getVariantIdByVgvIds: vgvIdContainer: " + vgvIdContainer);
        }

        int[] ids = new int[vgvIdContainer.size()];

        for (int i=0; i < vgvIdContainer.size(); i++)
        {
            Object val = vgvIdContainer.get(i);
            int id;

            if (val instanceof VariantGroupVariant)
            {
                id = ((VariantGroupVariant)val).id;
            }
            else if (val instanceof ComboVariantEntry)
            {
                // Special case for airlines group:
                // set all airlines to VGV_DEF_AIRLINE
                id = ((ComboVariantEntry)val).getVgvId();

                // Any airline, e.g. 902, is matched as VGV_DEF_AIRLINE 901, and its short name is
                // put into the returned variant id. With several airline entries only the last
                // one's code is kept.
                if (id >= VariantGroupVariant.AIRLINE_START_ID &&
                    id <= VariantGroupVariant.AIRLINE_END_ID)
                {
                    // airline id, ie: 902 Lufthansa
                    airlineAdd = getAirlineCode(id);

                    id = VGV_DEF_AIRLINE;
                }
            }
            else
            {
                // this is the entry for "Multiple Airlines"
                id = 1999;
            }

            ids[i] = id;
        }

        // Get the matching service code variant and return just the variant id
        List svcList = getScvByLcCode(lcCode);

        for (Iterator iter = svcList.iterator(); iter.hasNext();)
        {
            ServiceCodeVariant scv = (ServiceCodeVariant) iter.next();

            List vgvList = getVgv(lcCode, scv.variantId);
            if (vgvList == null)
            {
                throw new IllegalArgumentException(
                    "vgvList for lcCode " + lcCode + " and variantId " + scv.variantId + " is null");
            }

            // A match needs the same number of vgvs as given ids, and every vgv id of the variant
            // must be among the ids.
            if (ids.length != vgvList.size())
            {
                // cannot be a match
                continue;
            }


            // Found? Then there must be the same amount of vgvs
            boolean found = true;
            for (int i=0; i < vgvList.size(); i++)
            {
                VariantGroupVariant vgv = (VariantGroupVariant) vgvList.get(i);
                int id = vgv.id;

                if (debug >= 6)
                {
                    dbgOut("getVariantIdByVgvIds: vgv.id: " + vgv.id);
                }

                // List must contain a vgv id
                if (CodesHelper.isIn(ids, id) == false)
                {
                    found = false;
                    break;
                }
            }

            // The first matching scv in vgv id order wins; later variants with the same vgvs are
            // never returned.
            if (found)
            {
                if (airlineAdd != null)
                {
                    // Overlay airline parameter
                    return overlayAirlineCode(scv.variantId, airlineAdd);
                }
                else
                {
                    return scv.variantId;
                }
            }
        }

        if (debug>=2)
        {
            dbgOut("getVariantIdByVgvIds: variant id not found for " + lcCode + " in " + vgvIdContainer);
        }

        // Format error message:
        StringBuffer errMsg = new StringBuffer();

        // The message lists the names of the requested vgvs, taken from the full vgv list;
        // airlines appear under the name of VGV_DEF_AIRLINE.
        for (int i = 0; i < vgvList.size(); i++)
        {
            VariantGroupVariant vgv = (VariantGroupVariant) vgvList.get(i);

            if(CodesHelper.isIn(ids, vgv.id))
            {
                if (errMsg.length() != 0)
                {
                    errMsg.append(", ");
                }

                errMsg.append(vgv.name);
            }
        }

        throw new NoVariantException(errMsg.toString());
    }


    public static class NoVariantException extends Exception
    {
        NoVariantException(String errMsg)
        {
            super(errMsg);
        }
    }

    /**
     * Finds the service codes for the given lc code.
     *
     * @param lcCode
     *
     * @return All service code variants for the given lc code
     *
     */
    public List getScvByLcCode(String lcCode)
    {
        if (cacheScvByLcCode == null)
        {
            // Create cache
            cacheScvByLcCode = new HashMap();
        }

        // Fetch lcCode from our cacher
        List retval = (List) cacheScvByLcCode.get(lcCode);

        // Cache empty for given lcCode
        if (retval == null)
        {
            // Built once per lc code and reused until clearCache(); scvs added to scvList later
            // are not seen until then.
            retval = new ArrayList();

            int size = scvList.size();

            for (int i = 0; i < size; i++)
            {
                ServiceCodeVariant scv;

                scv = (ServiceCodeVariant) scvList.get(i);

                if (scv.serviceCode.equals(lcCode))
                {
                    retval.add(scv);
                }
            }

            // Sort by vgv_id
            Collections.sort(retval, new Comparator()
            {
                public int compare(Object a, Object b)
                {
                    int x = ((ServiceCodeVariant)a).vgvId;
                    int y = ((ServiceCodeVariant)b).vgvId;
                    // Ascending by vgv id; the subtraction cannot overflow with ids in the range
                    // used here, and Collections.sort keeps the order of equal ids.
                    return x-y;
                }
            });

            // Store list in cache
            cacheScvByLcCode.put(lcCode, retval);
        }

        return retval;
    }


    /**
     * Returns the vgvs of all service code variants for the given lc code.
     */
    public List getVgv(String lcCode)
    {
        List scvList = getScvByLcCode(lcCode);
        List vgvs = new ArrayList();

        for (int i=0; i < scvList.size(); i++)
        {
            ServiceCodeVariant scv = (ServiceCodeVariant) scvList.get(i);

            vgvs.add(scv.getVgv());
        }

        return vgvs;
    }

    /**
     * Returns all possible group id list for a given lc code.
     *
     * @param lcCode The service code, eg "0AAA"
     *
     */
    public List getGroupIds(String lcCode)
    {
        // All service code variants of the lc code
        List scvList = getScvByLcCode(lcCode);
        // Indexed directly by group id, so only group ids 0 to VG_MAX - 1 (27) can be recorded.
        int[] ids = new int[VG_MAX];

        for (int i=0; i < scvList.size(); i++)
        {
            ServiceCodeVariant scv = (ServiceCodeVariant) scvList.get(i);

            // Convert vgv id to group id
            int groupId = scv.getVgv().groupId;

            if (groupId >= VG_MAX)
            {
                dbgOut("Warning: group id [" + groupId +
                    "] is greater than the max. group id " + VG_MAX +
                    " Skipping. Probably new variants which this applet cannot handle yet.");
                continue;
            }

            ids[groupId] = 1;
        }

        List returnValue = new ArrayList();

        // Store all selected group ids
        for (int i=0; i < ids.length; i++)
        {
            // Collected by ascending index, so the group ids come out sorted and without
            // duplicates.
            if (ids[i] == 1)
            {
                returnValue.add(new Integer(i));
            }
        }

        // Set groups of user perferences if any
        List prefGroups = getPrefGroups();

        if (prefGroups.size() > 0)
        {
            // Remove all groups which are not in user prefs
            returnValue.retainAll(prefGroups);
        }

        return returnValue;
    }

    /**
     * Prints an informational debug string
     *
     * @param msg   Information to print
     */
    private static void dbgOut(String msg)
    {
        System.out.println("VariHandler: " + msg);
    }

    private static void dbgOut(int debugLevel, String msg)
    {
        // The message is printed only if the current level is at least the given one.
        if (debug >= debugLevel)
        {
            dbgOut(msg);
        }
    }


    /***********************************************
     *
     * INNER CLASSES
     *
     ***********************************************/

    /**
     * VariantGroup: combination representing the group as like a_, b_, ...
     *
     */
    static class VariantGroup implements Serializable
    {
        int id;
        String name;
        List vgvList;

        /**
         * The constructor.
         *
         * @param id group id
         * @param name
         */
        VariantGroup(int id, String name)
        {
            this.id = id;
            this.name = name;

            // Copies the vgvs of the group at construction time; vgvs added afterwards are not in
            // this list.
            vgvList = VariHandler.getInstance().getVgv(id);
        }
    }


    /**
     * SubVariantGroup: combination representing the sub group as like a'1, a'2, ...
     *
     */
    static class VariantGroupVariant implements Serializable
    {
        int id;
        int groupId;     // group id (eg 1 <-> a')
        String shortName;
        String name;
        String iconName;
        ComboVariantEntry entry;

        static final int AIRLINE_START_ID = 900;
        static final int AIRLINE_END_ID = 1999;

        /**
         * The constructor.
         *
         * @param id vgv id
         * @param groupId the group id (1 <-> a')
         * @param name display name
         * @param iconName name of the icon
         */
        public VariantGroupVariant(int id, int groupId, String name, String iconName)
        {
          super();

          this.id = id;
          this.groupId = groupId;

          // Short name is the last two characters of the icon name,
          // ie icon: a_lh => LH
          shortName = "";
          if (iconName != null)
          {
              // The short name is the last two characters of the icon name in upper case, e.g.
              // "a_lh" gives "LH" and "epa" gives "PA". An icon name shorter than two characters
              // throws.
              shortName = iconName.substring(iconName.length() - 2).toUpperCase();
          }

          this.name = name;
          this.iconName = iconName;

          // Id 0 is rejected; -1 as used by ServiceCodeErrorVariant is allowed.
          if (id == 0)
          {
              throw new IllegalArgumentException("id may not be null [" + groupId + " " + name);
          }

          // Reads the static global, so VariHandler must have its global set before any vgv is
          // created.
          entry = new ComboVariantEntry(name, iconName, id, VariHandler.global.como);
        }


        /**
         * Returns the related data-object.
         *
         */
        ComboVariantEntry getEntry()
        {
            return entry;
        }


        /**
         * Checks for equal (in terms of business-logic) ids.
         *
         * @param obj the VG-Object, which should have the same id.
         *
         * @return  equal VG-ids
         */
        public boolean equals(Object obj)
        {
            // Equality is by vgv id only; name and icon are ignored.
            if (obj instanceof VariantGroupVariant)
            {
                if (((VariantGroupVariant)obj).id == id)
                {
                    return true;
                }
            }

            return false;
        }

        /**
         * Returns true if the vgv id is in the airline range.
         */
        static boolean isAirline(int id)
        {
            if (id >= AIRLINE_START_ID && id <= AIRLINE_END_ID)
            {
                // airline id, ie: 902 Lufthansa
                return true;
            }
            return false;
        }

        /**
         * Returns true if this vgv is an airline.
         */
        boolean isAirline()
        {
            return VariHandler.VariantGroupVariant.isAirline(id);
        }

        /**
         * Comparator which sorts a list of VariantGroupVariants by short name.
         */
        static Comparator getAirlineComparator()
        {
            return new Comparator()
            {
                public int compare(Object arg1, Object arg2)
                {
                    VariantGroupVariant vgv1 = (VariantGroupVariant) arg1;
                    VariantGroupVariant vgv2 = (VariantGroupVariant) arg2;

                    // Sorts by short name only; entries with equal short names keep their order.
                    return vgv1.shortName.compareTo(vgv2.shortName);
                }
            };
        }

        /**
         * Returns a String representation of this class.
         *
         * @return a string
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append("VariantGroupVariant[");
            buffer.append(id);
            buffer.append(" ");
            buffer.append(name);
            buffer.append("]");

            return buffer.toString();
        }
    }


    /**
     * ServiceCodeVariant: assigns a variant of a service code to a vgv.
     *
     */
    static class ServiceCodeVariant implements Serializable
    {
       /**
        * Start value for ids of scvs created by getScvForAirline; each converted scv gets its own
        * id, so id-based equals keeps them apart.
        */
       static int seqId = 5000000;

       int id;  // Primary Key
       String serviceCode;
       String variantId;
       int vgvId;
       Object[] multipleEntries;     // used by getSelectedIndices
       List multipleVariantIds;  // variant ids of the single airlines
       VariantGroupVariant vgv; // zuweisung scv -> vgv

      /**
       * For handling normal entries
       */
      public ServiceCodeVariant(int id, String serviceCode, String variantId, int vgvId)
      {
          this(id, serviceCode, variantId, vgvId, null, null);
      }

        /**
       * For handling multiple entries for one single scv
       */
      public ServiceCodeVariant(int id, String serviceCode, String variantId, int vgvId,
         Object[] multipleEntries, List multipleVariantIds)
      {
         super();

         this.id = id;
         this.serviceCode = serviceCode;
         this.variantId = variantId;
         this.vgvId = vgvId;

         this.multipleEntries = multipleEntries;
         this.multipleVariantIds = multipleVariantIds;

         // The vgv is resolved once at construction; an unknown vgv id leaves it null and only
         // logs.
         this.vgv = (VariantGroupVariant) VariHandler.getInstance().
            vgvMap.get(new Integer(vgvId));
         if (vgv == null)
         {
            dbgOut("ServiceCodeVariant: Error: no vgv for id " + vgvId + " found.");
         }
      }


      VariantGroupVariant getVgv()
      {
        if (vgv == null)
        {
            dbgOut("ServiceCodeVariant: Error: no vgv for id " + vgvId + " found. Scv.id: " + id);
        }

        return vgv;
      }


      /**
      * Creates new scv for airline specific variants
      * Takes the vgv from the airline code
      *
      */
      ServiceCodeVariant getScvForAirline(String airlineCode, Map vgvByAirline)
      {
         VariantGroupVariant airlineVgv = (VariantGroupVariant) vgvByAirline.get(airlineCode);

         if (airlineVgv == null)
         {
            throw new IllegalArgumentException("Error: airline code " + airlineCode +
               " is not an airline.");
         }

         // The new scv takes the airline's vgv id and the variant id with its last two characters
         // replaced by the airline code, e.g. "P3AA" with "LH" gives "P3LH".
         int vgvId = airlineVgv.id;

         // Fill in the airlineCode
         String newVarId = variantId.substring(0, 2) + airlineCode;

         ServiceCodeVariant scvForAirline = new ServiceCodeVariant(seqId++, serviceCode, newVarId, vgvId);

         return scvForAirline;

      } // getScvForAirline


      ComboVariantEntry getEntry()
      {
         // A scv without vgv cannot supply a combo entry and throws here.
         if (vgv == null)
         {
            throw new IllegalArgumentException("Error: vgv is null in SCV. id: " + id);
         }

         return vgv.getEntry();
      }



      /**
       * Checks for equal (in terms of business-logic) ids.
       *
       * @param other the SCV-Object, which should have the same id.
       * @return boolean data is equal
       *
       *
       */
      public boolean equals(Object other)
      {
         if (other instanceof ServiceCodeVariant)
         {
             // Equality is by id only; all scvs created with id -1 are equal to each other.
             if (((ServiceCodeVariant) other).id == id)
             {
               return true;
             }
         }

         return false;
      }

        /**
         * Returns a String representation of this class.
         *
         * @return a string
         */
        public String toString()
        {
            StringBuffer buffer = new StringBuffer();

            buffer.append("ServiceCodeVariant[");
            buffer.append(serviceCode);
            buffer.append(" ");
            buffer.append(variantId);
            buffer.append(" ");
            buffer.append(vgvId);
            buffer.append("]");

            return buffer.toString();
        }

    } // ServiceCodeVariant



    /**
     * Subtype of service code. Means the variant does not exist.
     *
     */
    static class ServiceCodeErrorVariant extends ServiceCodeVariant
    {
        public ServiceCodeErrorVariant(int id, String serviceCode, String variantId, int vgvId)
        {
            super (id, serviceCode, variantId, vgvId);

            // Replaces the null vgv left by the super constructor so the error entry can still be
            // shown with its own text and icon.
            vgv = new VariantGroupVariant(-1, -1, "Missing variant: " + variantId, "missing_vari");
        }
    }


    /**
     * A vg group (a, b, ...) from the fee group settings of the user
     *
     */
    class FeeGroupExclude
    {
      int vgId;

      FeeGroupExclude(int vgId)
      {
          this.vgId = vgId;
      }
    }

}
