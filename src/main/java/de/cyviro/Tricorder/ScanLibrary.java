/*
 * Holds a fixed catalog of scan results, each a ScanEntry built from a message text, a
 * comma-joined list of resource names and a web address, and hands out a random one per request.
 * getInstance creates the single library lazily under a static lock, and the private constructor
 * calls populate. populate fills two lists, one for normal scans and one for space scans, each
 * holding three category lists indexed 0 to 2. pickRandomEntry chooses the list by scan mode, the
 * category by index, and then an entry within that category at random. The fields are private and
 * only populate changes them, so the catalog stays the same for the life of the process.
 */
package de.cyviro.Tricorder;

import java.util.Random;
import java.util.Vector;

/**
 * Singleton holding all {@link ScanEntry} objects the scanner can report
 */
public final class ScanLibrary {

    /**
     * Instance of ScanLibrary
     */
    private static ScanLibrary instance;
    /**
     * Synchronization Lock Object
     */
    private static Object lock = new Object();

    /**
     * Contains all available REGULAR {@link ScanEntry} objects in different
     * categories
     */
    private Vector standardEntries = null;
    /**
     * Contains all available SPACE {@link ScanEntry} objects in different
     * categories
     */
    private Vector spaceEntries = null;

    /**
     * Only the singleton method can create it
     */
    private ScanLibrary() {
        // construct the internal vectors and populate them.
        // this is done once the singleton accessor is being called for the
        // first time
        this.populate();
    }

    /**
     * lazy singleton initialization
     * 
     * @return an instance of {@link ScanLibrary}
     */
    public static ScanLibrary getInstance() {
        // The lock makes the null check and the construction one step, so two threads calling
        // getInstance for the first time at once still build only one library; because populate
        // runs inside the constructor, the catalog is fully filled before any other caller can
        // obtain the instance.
        synchronized (lock) {
            if (instance == null) {
                // Happens at most once per process, since nothing sets instance back to null.
                instance = new ScanLibrary();
            }
        }
        // Read outside the block: a thread that gets here has either created the instance or seen
        // it while holding lock, and since the field is never cleared afterwards, every call
        // returns the same object.
        return instance;
    }

    /**
     * Populate the internal data structures of the ScanLibrary
     */
    private void populate() {

        // create structures to hold category vectors
        this.standardEntries = new Vector(3);
        // Both outer lists start with room for three, one slot per category; the slot position is
        // the category index that pickRandomEntry later receives, so the standard and space lists
        // share the numbering 0, 1 and 2.
        this.spaceEntries = new Vector(3);

        // initialize the category Vectors so the elements can later just be
        // added to an existing vector position
        for (int i = 0; i < 3; i++) {
            // Each category list starts with capacity five and grows as needed, as space category
            // 0 does when it receives eight entries; the empty lists must exist before the add
            // calls below, which fetch them by index and cast without checking.
            this.standardEntries.addElement(new Vector(5));
            // After the adds below, the standard lists hold four, four and five entries for
            // categories 0, 1 and 2, and the space lists eight, four and four; no category is
            // empty, which pickRandomEntry depends on because nextInt rejects a bound of zero.
            this.spaceEntries.addElement(new Vector(5));
        }

        ((Vector) ScanLibrary.this.standardEntries.elementAt(1)).addElement(new ScanEntry("detected metallic object,small spacecraft,confirming type,confirmed as shuttlepod type 15 or 16,"
            + "number of crew 2,1 human and 1 humanoid,origin USS Enterprise NCC 1701-D,press F1/F2 button for details", "tricorder_library_shuttlepod_16_001,"
            + "tricorder_library_shuttlepod_16_002," + "tricorder_library_shuttlepod_16_003," + "tricorder_library_shuttlepod_16_004,"
            + "tricorder_library_shuttlepod_16_005",
                "http://memory-alpha.org/wiki/Type_15_shuttlepod"));

        ((Vector) ScanLibrary.this.standardEntries.get(1)).add(new ScanEntry("detected metallic object,medium size vessel,confirming type,confirmed as shuttlecraft type 6,"
            + "name 'Goddard',number of crew 1,human confirmed to be Montgomery Scott ,origin  NCC 1701-D,press F1/F2 button for details", "tricorder_library_shuttlepod_6_001,"
            + "tricorder_library_shuttlepod_6_002," + "tricorder_library_shuttlepod_6_003," + "tricorder_library_shuttlepod_6_004,"
            + "tricorder_library_shuttlepod_6_005",
                "http://memory-alpha.org/wiki/Type_6_shuttlecraft"));

        ((Vector) ScanLibrary.this.standardEntries.get(1))
            .add(new ScanEntry("detected small spacecraft,confirmed as shuttlecraft type 7,name 'Hawking', number of crew 6,4 human 1 vulcan 1 romulan,"
                + "origin Enterprise NCC 1701-D,press F1/F2 button for details", "tricorder_library_shuttlepod_7_001,"
                + "tricorder_library_shuttlepod_7_002," + "tricorder_library_shuttlepod_7_003," + "tricorder_library_shuttlepod_7_004,"
                + "tricorder_library_shuttlepod_7_005",
                    "http://memory-alpha.org/wiki/Type_7_shuttlecraft"));

        ((Vector) ScanLibrary.this.standardEntries.get(1)).add(new ScanEntry("detected auxiliary craft,confirming type,confirmed as shuttlepod type 8,number of crew 1,BORG,"
            + "origin unkown,press F1/F2 button for details", "tricorder_library_shuttlepod_8_001,"
            + "tricorder_library_shuttlepod_8_002," + "tricorder_library_shuttlepod_8_003," + "tricorder_library_shuttlepod_8_004,"
            + "tricorder_library_shuttlepod_8_005",
                "http://memory-alpha.org/wiki/Type_8_shuttlecraft"));

        ((Vector) ScanLibrary.this.standardEntries.get(2)).add(new ScanEntry("detected life form,possibly humanoid,confirmed to be klingon,attention might be smelly,"
            + "press F1/F2 button for details", "tricorder_library_aliens_001", "http://en.m.wikipedia.org/wiki/Klingon"));
        ((Vector) ScanLibrary.this.standardEntries.get(2))
            .add(new ScanEntry("detected some kind of life form,partly human,probably cybernetic,gender unknown,body temperature below 30\u00baC,probability of being borg drone > 80%,"
                + "press F1/F2 button for details", "tricorder_library_aliens_002", "http://en.m.wikipedia.org/wiki/Borg_(Star_Trek)"));
        ((Vector) ScanLibrary.this.standardEntries.get(2)).add(new ScanEntry("detected humanoid life form,possibly vulcan,rescanning to confirm,"
            + "correction,life form is romulan,attention might be violent,press F1/F2 button for details", "tricorder_library_aliens_003",
                "http://en.m.wikipedia.org/wiki/Romulan"));
        ((Vector) ScanLibrary.this.standardEntries.get(2)).add(new ScanEntry("detected human life form,composition 50% human 50% vulcan,"
            + "gender male,confirmed to be ambassador Spock,press F1/F2 button for details", "tricorder_library_aliens_004",
                "http://en.m.wikipedia.org/wiki/Spock"));
        ((Vector) ScanLibrary.this.standardEntries.get(2)).add(new ScanEntry("detected life form,compostion 100% vulcan,gender female,"
            + "confirmed to be Commander T'Pol,press F1/F2 button for details", "tricorder_library_aliens_004",
                "http://en.m.wikipedia.org/wiki/T%27Pol"));

        ((Vector) ScanLibrary.this.standardEntries.get(0)).add(new ScanEntry("detected large amount of dilithium,christaline form,press F1/F2 button for details",
            "tricorder_library_metals_001", "http://en.m.wikipedia.org/wiki/Dilithium_(Star_Trek)"));

        ((Vector) ScanLibrary.this.standardEntries.get(0)).add(new ScanEntry("detected amounts of ferrum,common name iron,metallic,sign Fe,"
            + "press F1/F2 button for details", "tricorder_library_metals_002", "http://en.m.wikipedia.org/wiki/Iron"));
        ((Vector) ScanLibrary.this.standardEntries.get(0)).add(new ScanEntry("detected small traces of aurum,common name gold,"
            + "sign Au,metallic,press F1/F2 button for details", "tricorder_library_metals_003", "http://en.m.wikipedia.org/wiki/Gold"));
        ((Vector) ScanLibrary.this.standardEntries.get(0)).add(new ScanEntry("detected medium traces of argentum,common name silver,"
            + "sign Ag,metallic,press F1/F2 button for details", "tricorder_library_metals_004", "http://en.m.wikipedia.org/wiki/Silver"));

        ((Vector) ScanLibrary.this.spaceEntries.get(1)).add(new ScanEntry("vessel uncloaking,warp capable warship,identified as Klingon Bird of Prey,number of crew members:15 - all Klingon,"
            + "disruptor cannons armed,shields up,RED ALERT," + "press F1/F2 button for details", "tricorder_library_aliencraft_klingon_001,"
            + "tricorder_library_aliencraft_klingon_002," + "tricorder_library_aliencraft_klingon_003,"
            + "tricorder_library_aliencraft_klingon_004," + "tricorder_library_aliencraft_klingon_005",
                "http://memory-alpha.org/wiki/Klingon_Bird-of-Prey"));
        ((Vector) ScanLibrary.this.spaceEntries.get(1)).add(new ScanEntry("small vessel approaching,identified as Romulan scout ship,light arms,"
            + "number of crew unknown,capabilities unknown,pres F1/F2 button for details", "tricorder_library_aliencraft_romulan_001,"
            + "tricorder_library_aliencraft_romulan_002," + "tricorder_library_aliencraft_romulan_003,"
            + "tricorder_library_aliencraft_romulan_004", "http://memory-alpha.org/wiki/Romulan_scout_ship"));
        ((Vector) ScanLibrary.this.spaceEntries.get(1)).add(new ScanEntry("irregularly shaped vessel,assumed to be scout ship,BORG origin,number of crew unknown,"
            + "press F1/F2 button for details", "tricorder_library_aliencraft_borg2_001," + "tricorder_library_aliencraft_borg2_002,"
            + "tricorder_library_aliencraft_borg2_003," + "tricorder_library_aliencraft_borg2_004",
                "http://memory-alpha.org/wiki/Borg_scout_ship"));
        ((Vector) ScanLibrary.this.spaceEntries.get(1)).add(new ScanEntry("spherical vessel detected,transwarp capable,long range auxiliary craft,"
            + "diameter 600m,number of crew:9721 - all BORG,heavily armed,press F1/F2 button for details", "tricorder_library_aliencraft_borg1_001,"
            + "tricorder_library_aliencraft_borg1_002," + "tricorder_library_aliencraft_borg1_003,"
            + "tricorder_library_aliencraft_borg1_004", "http://memory-alpha.org/wiki/Borg_sphere"));

        ((Vector) ScanLibrary.this.spaceEntries.get(2)).add(new ScanEntry("detected large population of ferengi,prominent feature: large ears,press F1/F2 button for details",
            "tricorder_library_alienslrs_001", "http://en.m.wikipedia.org/wiki/Ferengi"));
        ((Vector) ScanLibrary.this.spaceEntries.get(2)).add(new ScanEntry("detected andorian population, skin: blue, prominent feature: antennae, "
            + "press F1/F2 button for details", "tricorder_library_alienslrs_002", "http://en.m.wikipedia.org/wiki/Andorian"));
        ((Vector) ScanLibrary.this.spaceEntries.get(2)).add(new ScanEntry("detected bajoran life form,press F1/F2 button for details",
            "tricorder_library_alienslrs_003", "http://en.m.wikipedia.org/wiki/Bajoran"));

        ((Vector) ScanLibrary.this.spaceEntries.get(2)).add(new ScanEntry("androids detected,origin: earth,press F1/F2 button for details",
            "tricorder_library_alienslrs_004", "http://en.m.wikipedia.org/wiki/Android"));

        // populate the planets category
        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected planet,identified as earth,atmosphere:nitrogen 78% ogygen 21%, organic life exists,"
            + "surface largely covered by water,land mass with large dry areas,large parts covered by forests,press F1/F2 button for details",
                "tricorder_library_planets_001", "http://en.m.wikipedia.org/wiki/Earth"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected huge planet,identified as neptune,atmosphere:hydrogen 80% helium 19%,"
            + "core composed out of rock and ice,no organic life can exist,press F1/F2 button for details", "tricorder_library_planets_002",
                "http://en.m.wikipedia.org/wiki/Neptune"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected terrestrial planet,identified as mars,atmosphere:carbon dioxide:95% nitrogene 3%,"
            + "traces of water existent,organic life may exists,press F1/F2 button for details", "tricorder_library_planets_003",
                "http://en.m.wikipedia.org/wiki/Mars"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected nebula,identified as NGC 604,common name: triangulum,composition:hydrogen plasma dust,"
            + "press F1/F2 button for details", "tricorder_library_planets_004", "http://en.m.wikipedia.org/wiki/NGC_604"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected nebula,identified as NGC 2024,common name: flame,composition:hydrogen plasma dust,"
            + "press F1/F2 button for details", "tricorder_library_planets_005", "http://en.m.wikipedia.org/wiki/NGC_2024"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected nebula,identified as NGC 6543,common name: cat eye,composition:hydrogen helium,"
            + "press F1/F2 button for details", "tricorder_library_planets_006", "http://en.m.wikipedia.org/wiki/NGC_6543"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected nebula,identified as NGC 1976,common name: orion,composition:gas dust plasma,"
            + "press F1/F2 button for details", "tricorder_library_planets_007", "http://en.m.wikipedia.org/wiki/Orion_Nebula"));

        ((Vector) ScanLibrary.this.spaceEntries.get(0)).add(new ScanEntry("detected nebula,identified as HD 44179,common name: red triangle,composition:gases, plasma, dust,"
            + "press F1/F2 button for details", "tricorder_library_planets_008", "http://en.m.wikipedia.org/wiki/Red_Rectangle_Nebula"));

    }

    /**
     * Used to fetch a random ScanEntry
     * 
     * @param categoryIndex
     *            the category to look for an entry
     * @param scanMode
     *            0 for a normal scan, anything else for a space scan
     * @return a {@link ScanEntry} object that best matches ye scan needs
     */
    public final ScanEntry pickRandomEntry(int categoryIndex, int scanMode) {
        // use a currentTimeMillies seeded Random instance to pick the entry
        Random random = new Random(System.currentTimeMillis());

        // Both branches below assign this, so the initial null is never returned; an out-of-range
        // category throws instead.
        ScanEntry returnMe = null;

        // Only exactly 0 selects the standard catalog; any other value, negative ones included,
        // selects the space catalog. Random is reseeded with the current time on each call, so two
        // calls within the same millisecond get the same seed and, for the same category, the same
        // entry.
        if (scanMode == 0) {
            // The bound is the category's current size, so n runs from 0 to size minus one; for
            // standard category 2 with five entries, nextInt(5) yields 0 to 4. A categoryIndex
            // outside 0 to 2 makes get throw ArrayIndexOutOfBoundsException before any pick
            // happens.
            int n = random.nextInt(((Vector) this.standardEntries.get(categoryIndex)).size());
            // The object returned is the one stored in the catalog, so every pick of that position
            // hands callers the same shared ScanEntry rather than a new one.
            returnMe = (ScanEntry) ((Vector) this.standardEntries.get(categoryIndex)).get(n);
        } else {
            // SPACE_SCAN
            int n = random.nextInt(((Vector) this.spaceEntries.get(categoryIndex)).size());
            // Same pick on the space catalog; for category 0, which holds eight entries,
            // nextInt(8) gives an index from 0 to 7.
            returnMe = (ScanEntry) ((Vector) this.spaceEntries.get(categoryIndex)).get(n);
        }

        // Non-null whenever categoryIndex is 0, 1 or 2, since every category list holds at least
        // four entries.
        return returnMe;
    }

}
