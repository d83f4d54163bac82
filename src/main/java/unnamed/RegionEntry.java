package unnamed;

/**
 * One "name|begin|end" entry of a region data file (/res/province.dat, continent.dat): the region's
 * name and the byte range of its sub-regions in the next file (city.dat, country.dat).
 */
public final class RegionEntry {
    public String name;
    public int begin;
    public int end;
}
