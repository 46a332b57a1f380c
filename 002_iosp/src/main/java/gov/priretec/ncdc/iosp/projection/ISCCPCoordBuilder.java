/*
 * Declares a CoordSysBuilder subclass whose only member is an empty no-argument constructor.
 */
package gov.priretec.ncdc.iosp.projection;

import ucar.nc2.dataset.CoordSysBuilder;

public class ISCCPCoordBuilder extends CoordSysBuilder {

    public ISCCPCoordBuilder() {

    }
}
