package de.selredex.androidipcam.camera;

import android.net.Uri;
import android.provider.BaseColumns;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.camera.provider.asct.IPCA22500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCA32500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCA52000Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCA62500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCA62505Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCA72500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCB24500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCB34500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCB64500Provider;
import de.selredex.androidipcam.camera.provider.asct.IPCB74500Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP91100Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP91300Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP91600Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP91700Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP92100Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP92300Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP92500Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP92600Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP92610Provider;
import de.selredex.androidipcam.camera.provider.asct.TVIP92700Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA33500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA53000Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA62520Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA63500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA66500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA72520Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA73500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCA76500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB42500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB42501Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB42550Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB42551Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB62500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB71500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB72500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCB72501Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCS10020CH1Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCS10020CH2Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCS82500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.IPCS82520Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP11561Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP41500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP52502Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP61500Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP61550Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP61560Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP72000Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP81000Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP81100Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP82000Provider;
import de.selredex.androidipcam.camera.provider.hikvision.TVIP82100Provider;
import de.selredex.androidipcam.camera.provider.raylios.TVIP62000Provider;
import de.selredex.androidipcam.camera.provider.raylios.TVIP62500Provider;
import de.selredex.androidipcam.camera.provider.vivotek.TVIP40000Provider;
import de.selredex.androidipcam.camera.provider.vivotek.TVIP41550Provider;
import de.selredex.androidipcam.camera.provider.vivotek.TVIP52501Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP11502Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP11552Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP21502Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP21552Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP22500Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP31001Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP31501Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP31551Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP32500Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP71501Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP71551Provider;
import de.selredex.androidipcam.camera.provider.zavio.TVIP72500Provider;
import de.selredex.androidipcam.utils.AdvancedUriMatcher;

/**
 * Contract for all things camera
 */
public final class CameraContract {
    /**
     * Base authority that every model authority below extends with a dot and the model key. The
     * bare CONTENT_URI, getCameraResourceUri and the bulk paths use it directly. Changing this
     * text changes every derived authority and content URI at once, and any URI already kept
     * elsewhere with the old text would no longer find a pattern in URI_MATCHER.
     */
    public static final String AUTHORITY = "de.selredex.androidipcam.cameras";
    /**
     * Per-model authority, e.g. this one is de.selredex.androidipcam.cameras.tvip11502: the base,
     * a dot, and the same text as MODEL_TVIP11502. Adding a model takes an AUTHORITY_ entry, a
     * MODEL_ key, a CONTENT_URI_ field, an addToUriMatcher call in the static block and a branch
     * in each of the three lookup methods. Without the matcher call, URI_MATCHER holds no pattern
     * for that authority, and extractCameraId cannot read an id from its URIs.
     */
    public static final String AUTHORITY_TVIP11502 = AUTHORITY + ".tvip11502";
    public static final String AUTHORITY_TVIP11552 = AUTHORITY + ".tvip11552";
    public static final String AUTHORITY_TVIP11560 = AUTHORITY + ".tvip11560";
    public static final String AUTHORITY_TVIP11561 = AUTHORITY + ".tvip11561";
    public static final String AUTHORITY_TVIP21502 = AUTHORITY + ".tvip21502";
    public static final String AUTHORITY_TVIP21552 = AUTHORITY + ".tvip21552";
    public static final String AUTHORITY_TVIP21560 = AUTHORITY + ".tvip21560";
    public static final String AUTHORITY_TVIP22500 = AUTHORITY + ".tvip22500";
    public static final String AUTHORITY_TVIP31001 = AUTHORITY + ".tvip31001";
    public static final String AUTHORITY_TVIP31501 = AUTHORITY + ".tvip31501";
    public static final String AUTHORITY_TVIP31551 = AUTHORITY + ".tvip31551";
    public static final String AUTHORITY_TVIP32500 = AUTHORITY + ".tvip32500";
    public static final String AUTHORITY_TVIP40000 = AUTHORITY + ".tvip40000";
    public static final String AUTHORITY_TVIP41500 = AUTHORITY + ".tvip41500";
    public static final String AUTHORITY_TVIP41550 = AUTHORITY + ".tvip41550";
    public static final String AUTHORITY_TVIP41560 = AUTHORITY + ".tvip41560";
    public static final String AUTHORITY_TVIP41660 = AUTHORITY + ".tvip41660";
    public static final String AUTHORITY_TVIP52501 = AUTHORITY + ".tvip52501";
    public static final String AUTHORITY_TVIP52502 = AUTHORITY + ".tvip52502";
    public static final String AUTHORITY_TVIP61500 = AUTHORITY + ".tvip61500";
    public static final String AUTHORITY_TVIP61550 = AUTHORITY + ".tvip61550";
    public static final String AUTHORITY_TVIP61560 = AUTHORITY + ".tvip61560";
    public static final String AUTHORITY_TVIP62000 = AUTHORITY + ".tvip62000";
    public static final String AUTHORITY_TVIP62500 = AUTHORITY + ".tvip62500";
    public static final String AUTHORITY_TVIP71501 = AUTHORITY + ".tvip71501";
    public static final String AUTHORITY_TVIP71551 = AUTHORITY + ".tvip71551";
    public static final String AUTHORITY_TVIP72000 = AUTHORITY + ".tvip72000";
    public static final String AUTHORITY_TVIP72500 = AUTHORITY + ".tvip72500";
    public static final String AUTHORITY_TVIP81000 = AUTHORITY + ".tvip81000";
    public static final String AUTHORITY_TVIP81100 = AUTHORITY + ".tvip81100";
    public static final String AUTHORITY_TVIP82000 = AUTHORITY + ".tvip82000";
    public static final String AUTHORITY_TVIP82100 = AUTHORITY + ".tvip82100";
    public static final String AUTHORITY_TVIP82900 = AUTHORITY + ".tvip82900";
    public static final String AUTHORITY_TVIP91100 = AUTHORITY + ".tvip91100";
    public static final String AUTHORITY_TVIP91300 = AUTHORITY + ".tvip91300";
    public static final String AUTHORITY_TVIP91600 = AUTHORITY + ".tvip91600";
    public static final String AUTHORITY_TVIP91700 = AUTHORITY + ".tvip91700";
    public static final String AUTHORITY_TVIP92100 = AUTHORITY + ".tvip92100";
    public static final String AUTHORITY_TVIP92300 = AUTHORITY + ".tvip92300";
    public static final String AUTHORITY_TVIP92500 = AUTHORITY + ".tvip92500";
    public static final String AUTHORITY_TVIP92600 = AUTHORITY + ".tvip92600";
    public static final String AUTHORITY_TVIP92610 = AUTHORITY + ".tvip92610";
    public static final String AUTHORITY_TVIP92700 = AUTHORITY + ".tvip92700";
    public static final String AUTHORITY_IPCA33500 = AUTHORITY + ".ipca33500";
    public static final String AUTHORITY_IPCA53000 = AUTHORITY + ".ipca53000";
    public static final String AUTHORITY_IPCA62520 = AUTHORITY + ".ipca62520";
    public static final String AUTHORITY_IPCA63500 = AUTHORITY + ".ipca63500";
    public static final String AUTHORITY_IPCA66500 = AUTHORITY + ".ipca66500";
    public static final String AUTHORITY_IPCA72520 = AUTHORITY + ".ipca72520";
    public static final String AUTHORITY_IPCA73500 = AUTHORITY + ".ipca73500";
    public static final String AUTHORITY_IPCA76500 = AUTHORITY + ".ipca76500";
    public static final String AUTHORITY_IPCB42500 = AUTHORITY + ".ipcb42500";
    public static final String AUTHORITY_IPCB42550 = AUTHORITY + ".ipcb42550";
    public static final String AUTHORITY_IPCB71500 = AUTHORITY + ".ipcb71500";
    public static final String AUTHORITY_IPCB72500 = AUTHORITY + ".ipcb72500";
    public static final String AUTHORITY_IPCS82520 = AUTHORITY + ".ipcs82520";
    /**
     * The two channel authorities differ only in their last characters, so each channel gets its
     * own authority and its own registered pattern set, even though both end up under the same
     * base authority.
     */
    public static final String AUTHORITY_IPCS10020CH1 = AUTHORITY + ".ipcs10020ch1";
    public static final String AUTHORITY_IPCS10020CH2 = AUTHORITY + ".ipcs10020ch2";
    public static final String AUTHORITY_IPCA22500 = AUTHORITY + ".ipca22500";
    public static final String AUTHORITY_IPCA32500 = AUTHORITY + ".ipca32500";
    public static final String AUTHORITY_IPCA52000 = AUTHORITY + ".ipca52000";
    public static final String AUTHORITY_IPCA62500 = AUTHORITY + ".ipca62500";
    public static final String AUTHORITY_IPCA62505 = AUTHORITY + ".ipca62505";
    public static final String AUTHORITY_IPCA72500 = AUTHORITY + ".ipca72500";
    public static final String AUTHORITY_IPCB42501 = AUTHORITY + ".ipcb42501";
    public static final String AUTHORITY_IPCB42551 = AUTHORITY + ".ipcb42551";
    public static final String AUTHORITY_IPCB62500 = AUTHORITY + ".ipcb62500";
    public static final String AUTHORITY_IPCB72501 = AUTHORITY + ".ipcb72501";
    public static final String AUTHORITY_IPCB24500 = AUTHORITY + ".ipcb24500";
    public static final String AUTHORITY_IPCB34500 = AUTHORITY + ".ipcb34500";
    public static final String AUTHORITY_IPCB64500 = AUTHORITY + ".ipcb64500";
    public static final String AUTHORITY_IPCB74500 = AUTHORITY + ".ipcb74500";
    public static final String AUTHORITY_IPCS82500 = AUTHORITY + ".ipcs82500";

    /**
     * Model keys are written in lower case, but every lookup method compares with
     * equalsIgnoreCase, so a stored type of "TVIP11502" resolves the same way as "tvip11502". The
     * keys must stay distinct. getUriForType and getIconForType stop at the first match, while
     * getCameraProviderForType keeps testing and keeps the last match, so two equal keys could
     * make those methods disagree about which model a string means.
     */
    public static final String MODEL_TVIP11502 = "tvip11502";
    public static final String MODEL_TVIP11552 = "tvip11552";
    public static final String MODEL_TVIP11560 = "tvip11560";
    public static final String MODEL_TVIP11561 = "tvip11561";
    public static final String MODEL_TVIP21502 = "tvip21502";
    public static final String MODEL_TVIP21552 = "tvip21552";
    public static final String MODEL_TVIP21560 = "tvip21560";
    public static final String MODEL_TVIP22500 = "tvip22500";
    public static final String MODEL_TVIP31001 = "tvip31001";
    public static final String MODEL_TVIP31501 = "tvip31501";
    public static final String MODEL_TVIP31551 = "tvip31551";
    public static final String MODEL_TVIP32500 = "tvip32500";
    public static final String MODEL_TVIP40000 = "tvip40000";
    public static final String MODEL_TVIP41500 = "tvip41500";
    public static final String MODEL_TVIP41550 = "tvip41550";
    public static final String MODEL_TVIP41560 = "tvip41560";
    public static final String MODEL_TVIP41660 = "tvip41660";
    public static final String MODEL_TVIP52501 = "tvip52501";
    public static final String MODEL_TVIP52502 = "tvip52502";
    public static final String MODEL_TVIP61500 = "tvip61500";
    public static final String MODEL_TVIP61550 = "tvip61550";
    public static final String MODEL_TVIP61560 = "tvip61560";
    public static final String MODEL_TVIP62000 = "tvip62000";
    public static final String MODEL_TVIP62500 = "tvip62500";
    public static final String MODEL_TVIP71501 = "tvip71501";
    public static final String MODEL_TVIP71551 = "tvip71551";
    public static final String MODEL_TVIP72000 = "tvip72000";
    public static final String MODEL_TVIP72500 = "tvip72500";
    public static final String MODEL_TVIP81000 = "tvip81000";
    public static final String MODEL_TVIP81100 = "tvip81100";
    public static final String MODEL_TVIP82000 = "tvip82000";
    public static final String MODEL_TVIP82100 = "tvip82100";
    public static final String MODEL_TVIP82900 = "tvip82900";
    public static final String MODEL_TVIP91100 = "tvip91100";
    public static final String MODEL_TVIP91300 = "tvip91300";
    public static final String MODEL_TVIP91600 = "tvip91600";
    public static final String MODEL_TVIP91700 = "tvip91700";
    public static final String MODEL_TVIP92100 = "tvip92100";
    public static final String MODEL_TVIP92300 = "tvip92300";
    public static final String MODEL_TVIP92500 = "tvip92500";
    public static final String MODEL_TVIP92600 = "tvip92600";
    public static final String MODEL_TVIP92610 = "tvip92610";
    public static final String MODEL_TVIP92700 = "tvip92700";
    public static final String MODEL_IPCA33500 = "ipca33500";
    public static final String MODEL_IPCA53000 = "ipca53000";
    public static final String MODEL_IPCA62520 = "ipca62520";
    public static final String MODEL_IPCA63500 = "ipca63500";
    public static final String MODEL_IPCA66500 = "ipca66500";
    public static final String MODEL_IPCA72520 = "ipca72520";
    public static final String MODEL_IPCA73500 = "ipca73500";
    public static final String MODEL_IPCA76500 = "ipca76500";
    public static final String MODEL_IPCB42500 = "ipcb42500";
    public static final String MODEL_IPCB42550 = "ipcb42550";
    public static final String MODEL_IPCB71500 = "ipcb71500";
    public static final String MODEL_IPCB72500 = "ipcb72500";
    public static final String MODEL_IPCS82520 = "ipcs82520";
    public static final String MODEL_IPCS10020CH1 = "ipcs10020ch1";
    public static final String MODEL_IPCS10020CH2 = "ipcs10020ch2";
    public static final String MODEL_IPCA22500 = "ipca22500";
    public static final String MODEL_IPCA32500 = "ipca32500";
    public static final String MODEL_IPCA52000 = "ipca52000";
    public static final String MODEL_IPCA62500 = "ipca62500";
    public static final String MODEL_IPCA62505 = "ipca62505";
    public static final String MODEL_IPCA72500 = "ipca72500";
    public static final String MODEL_IPCB42501 = "ipcb42501";
    public static final String MODEL_IPCB42551 = "ipcb42551";
    public static final String MODEL_IPCB62500 = "ipcb62500";
    public static final String MODEL_IPCB72501 = "ipcb72501";
    public static final String MODEL_IPCB24500 = "ipcb24500";
    public static final String MODEL_IPCB34500 = "ipcb34500";
    public static final String MODEL_IPCB64500 = "ipcb64500";
    public static final String MODEL_IPCB74500 = "ipcb74500";
    public static final String MODEL_IPCS82500 = "ipcs82500";

    public static final Uri CONTENT_URI_TVIP11502 = Uri.parse("content://" + AUTHORITY_TVIP11502);
    public static final Uri CONTENT_URI_TVIP11552 = Uri.parse("content://" + AUTHORITY_TVIP11552);
    public static final Uri CONTENT_URI_TVIP11560 = Uri.parse("content://" + AUTHORITY_TVIP11560);
    public static final Uri CONTENT_URI_TVIP21502 = Uri.parse("content://" + AUTHORITY_TVIP21502);
    public static final Uri CONTENT_URI_TVIP21552 = Uri.parse("content://" + AUTHORITY_TVIP21552);
    public static final Uri CONTENT_URI_TVIP21560 = Uri.parse("content://" + AUTHORITY_TVIP21560);
    public static final Uri CONTENT_URI_TVIP22500 = Uri.parse("content://" + AUTHORITY_TVIP22500);
    public static final Uri CONTENT_URI_TVIP31001 = Uri.parse("content://" + AUTHORITY_TVIP31001);
    public static final Uri CONTENT_URI_TVIP31501 = Uri.parse("content://" + AUTHORITY_TVIP31501);
    public static final Uri CONTENT_URI_TVIP31551 = Uri.parse("content://" + AUTHORITY_TVIP31551);
    public static final Uri CONTENT_URI_TVIP32500 = Uri.parse("content://" + AUTHORITY_TVIP32500);
    public static final Uri CONTENT_URI_TVIP40000 = Uri.parse("content://" + AUTHORITY_TVIP40000);
    public static final Uri CONTENT_URI_TVIP41500 = Uri.parse("content://" + AUTHORITY_TVIP41500);
    public static final Uri CONTENT_URI_TVIP41550 = Uri.parse("content://" + AUTHORITY_TVIP41550);
    public static final Uri CONTENT_URI_TVIP41560 = Uri.parse("content://" + AUTHORITY_TVIP41560);
    public static final Uri CONTENT_URI_TVIP41660 = Uri.parse("content://" + AUTHORITY_TVIP41660);
    public static final Uri CONTENT_URI_TVIP52501 = Uri.parse("content://" + AUTHORITY_TVIP52501);
    public static final Uri CONTENT_URI_TVIP52502 = Uri.parse("content://" + AUTHORITY_TVIP52502);
    public static final Uri CONTENT_URI_TVIP61500 = Uri.parse("content://" + AUTHORITY_TVIP61500);
    public static final Uri CONTENT_URI_TVIP61550 = Uri.parse("content://" + AUTHORITY_TVIP61550);
    public static final Uri CONTENT_URI_TVIP61560 = Uri.parse("content://" + AUTHORITY_TVIP61560);
    public static final Uri CONTENT_URI_TVIP62000 = Uri.parse("content://" + AUTHORITY_TVIP62000);
    public static final Uri CONTENT_URI_TVIP62500 = Uri.parse("content://" + AUTHORITY_TVIP62500);
    public static final Uri CONTENT_URI_TVIP71501 = Uri.parse("content://" + AUTHORITY_TVIP71501);
    public static final Uri CONTENT_URI_TVIP71551 = Uri.parse("content://" + AUTHORITY_TVIP71551);
    public static final Uri CONTENT_URI_TVIP72000 = Uri.parse("content://" + AUTHORITY_TVIP72000);
    public static final Uri CONTENT_URI_TVIP72500 = Uri.parse("content://" + AUTHORITY_TVIP72500);
    public static final Uri CONTENT_URI_TVIP81000 = Uri.parse("content://" + AUTHORITY_TVIP81000);
    public static final Uri CONTENT_URI_TVIP81100 = Uri.parse("content://" + AUTHORITY_TVIP81100);
    public static final Uri CONTENT_URI_TVIP82000 = Uri.parse("content://" + AUTHORITY_TVIP82000);
    public static final Uri CONTENT_URI_TVIP82100 = Uri.parse("content://" + AUTHORITY_TVIP82100);
    public static final Uri CONTENT_URI_TVIP82900 = Uri.parse("content://" + AUTHORITY_TVIP82900);
    public static final Uri CONTENT_URI_TVIP91100 = Uri.parse("content://" + AUTHORITY_TVIP91100);
    public static final Uri CONTENT_URI_TVIP91300 = Uri.parse("content://" + AUTHORITY_TVIP91300);
    public static final Uri CONTENT_URI_TVIP91600 = Uri.parse("content://" + AUTHORITY_TVIP91600);
    public static final Uri CONTENT_URI_TVIP91700 = Uri.parse("content://" + AUTHORITY_TVIP91700);
    public static final Uri CONTENT_URI_TVIP92100 = Uri.parse("content://" + AUTHORITY_TVIP92100);
    public static final Uri CONTENT_URI_TVIP92300 = Uri.parse("content://" + AUTHORITY_TVIP92300);
    public static final Uri CONTENT_URI_TVIP92500 = Uri.parse("content://" + AUTHORITY_TVIP92500);
    public static final Uri CONTENT_URI_TVIP92600 = Uri.parse("content://" + AUTHORITY_TVIP92600);
    public static final Uri CONTENT_URI_TVIP92610 = Uri.parse("content://" + AUTHORITY_TVIP92610);
    public static final Uri CONTENT_URI_TVIP92700 = Uri.parse("content://" + AUTHORITY_TVIP92700);
    public static final Uri CONTENT_URI_IPCA33500 = Uri.parse("content://" + AUTHORITY_IPCA33500);
    public static final Uri CONTENT_URI_IPCA53000 = Uri.parse("content://" + AUTHORITY_IPCA53000);
    public static final Uri CONTENT_URI_IPCA62520 = Uri.parse("content://" + AUTHORITY_IPCA62520);
    public static final Uri CONTENT_URI_IPCA63500 = Uri.parse("content://" + AUTHORITY_IPCA63500);
    public static final Uri CONTENT_URI_IPCA66500 = Uri.parse("content://" + AUTHORITY_IPCA66500);
    public static final Uri CONTENT_URI_IPCA72520 = Uri.parse("content://" + AUTHORITY_IPCA72520);
    public static final Uri CONTENT_URI_IPCA73500 = Uri.parse("content://" + AUTHORITY_IPCA73500);
    public static final Uri CONTENT_URI_IPCA76500 = Uri.parse("content://" + AUTHORITY_IPCA76500);
    public static final Uri CONTENT_URI_IPCB42500 = Uri.parse("content://" + AUTHORITY_IPCB42500);
    public static final Uri CONTENT_URI_IPCB42550 = Uri.parse("content://" + AUTHORITY_IPCB42550);
    public static final Uri CONTENT_URI_IPCB71500 = Uri.parse("content://" + AUTHORITY_IPCB71500);
    public static final Uri CONTENT_URI_IPCB72500 = Uri.parse("content://" + AUTHORITY_IPCB72500);
    public static final Uri CONTENT_URI_IPCS82520 = Uri.parse("content://" + AUTHORITY_IPCS82520);
    public static final Uri CONTENT_URI_IPCS10020CH1 = Uri.parse("content://" + AUTHORITY_IPCS10020CH1);
    public static final Uri CONTENT_URI_IPCS10020CH2 = Uri.parse("content://" + AUTHORITY_IPCS10020CH2);
    public static final Uri CONTENT_URI_IPCA22500 = Uri.parse("content://" + AUTHORITY_IPCA22500);
    public static final Uri CONTENT_URI_IPCA32500 = Uri.parse("content://" + AUTHORITY_IPCA32500);
    public static final Uri CONTENT_URI_IPCA52000 = Uri.parse("content://" + AUTHORITY_IPCA52000);
    public static final Uri CONTENT_URI_IPCA62500 = Uri.parse("content://" + AUTHORITY_IPCA62500);
    public static final Uri CONTENT_URI_IPCA62505 = Uri.parse("content://" + AUTHORITY_IPCA62505);
    public static final Uri CONTENT_URI_IPCA72500 = Uri.parse("content://" + AUTHORITY_IPCA72500);
    public static final Uri CONTENT_URI_IPCB42501 = Uri.parse("content://" + AUTHORITY_IPCB42501);
    public static final Uri CONTENT_URI_IPCB42551 = Uri.parse("content://" + AUTHORITY_IPCB42551);
    public static final Uri CONTENT_URI_IPCB62500 = Uri.parse("content://" + AUTHORITY_IPCB62500);
    public static final Uri CONTENT_URI_IPCB72501 = Uri.parse("content://" + AUTHORITY_IPCB72501);
    public static final Uri CONTENT_URI_IPCB24500 = Uri.parse("content://" + AUTHORITY_IPCB24500);
    public static final Uri CONTENT_URI_IPCB34500 = Uri.parse("content://" + AUTHORITY_IPCB34500);
    public static final Uri CONTENT_URI_IPCB64500 = Uri.parse("content://" + AUTHORITY_IPCB64500);
    public static final Uri CONTENT_URI_IPCB74500 = Uri.parse("content://" + AUTHORITY_IPCB74500);
    public static final Uri CONTENT_URI_IPCS82500 = Uri.parse("content://" + AUTHORITY_IPCS82500);
    /**
     * The TVIP11561 URI is declared after the others and is reached through the final else-if of
     * getUriForType. Its position in this list has no effect on matching.
     */
    public static final Uri CONTENT_URI_TVIP11561 = Uri.parse("content://" + AUTHORITY_TVIP11561);
    /**
     * Generic URI without a model suffix. getCameraResourceUri appends CAMERAS to it. Only this
     * authority has the three bulk paths registered in URI_MATCHER.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    public static final String CAMERA = "cameras-#";
    /**
     * Path for the whole collection, registered as TYPE_CAMERAS. It carries no id, so
     * extractCameraId leaves -1 for it. Cameras.TABLE_NAME holds the same text, but the two
     * constants are separate: editing one does not change the other.
     */
    public static final String CAMERAS = "cameras";
    /**
     * Plain string keys whose text is itself the key. Changing the text means a value saved
     * earlier under the old text is no longer found under the new one.
     */
    public static final String CURRENT_CAMERA = "currentCamera";
    public static final String CURRENT_PAGE = "currentPage";
    public static final String CURRENT_FRAGMENT = "currentFragment";
    public static final String CURRENT_POSITION = "currentPosition";

    /**
     * Bulk paths sit directly under the base authority, with no camera segment. The static block
     * registers them only for AUTHORITY, so a model authority followed by "bulk" finds no pattern.
     * extractCameraId does not list their codes and returns -1 for them.
     */
    public static final String BULK_INSERT_WITH_OPERATION = "bulk";
    public static final String BULK_CAMERAS = "bulk_cameras";
    public static final String BULK_CAMERA_SCREENSHOT = "bulk_camera_screenshot";

    // Relative uris
    public static final String DELAY = "delay";

    public static final String OPERATION = "operation";          // sub directory for specifying an operation
    public static final String CAMERA_STREAM = "camera_stream";
    public static final String CAMERA_OVERVIEW = "camera_overview";

    /**
     * Action sub-paths. The outer constants here spell the same text as the Actions constants, but
     * the two sets are declared independently, so renaming one set breaks the equality unless the
     * other is renamed too.
     */
    public static final String DAY_NIGHT = "daynight";            // sub directory for day night mode actions
    public static final String PAN_TILT = "pantilt";              // sub directory for pan tilt actions
    public static final String TOUR = "tour";                     // sub directory for tour actions
    public static final String PRESET = "preset";                 // sub directory for preset actions
    public static final String STREAM = "stream";                       // URI for stream
    public static final String SNAPSHOT = "snapshot";             // URI for snapshot
    public static final String SCREENSHOT = "screenshot";                 // URI for screenshot
    public static final String AUDIO = "audio";                         // URI for audio
    public static final String ACTIONS = "actions";               // URI for actions
    public static final String TOURS = "tours";                   // URI for tours
    public static final String PRESETS = "presets";               // URI for presets
    public static final String ZOOM = "zoom";                     // URI for zoom

    public static final String SNAPSHOT_URIS = "snapshot_uris";
    

    // URI type codes
    public static final int TYPE_CAMERAS = 1;
    /**
     * Codes returned by URI_MATCHER. Codes registered for different paths must stay distinct so
     * that a code identifies one path. Those listed in extractCameraId must stay distinct as well,
     * because a switch with two equal case labels does not compile. TYPE_ACTIONS is 100 and
     * TYPE_DELAY is 109, so the numbers in the hundreds do not on their own separate actions from
     * other types.
     */
    public static final int TYPE_CAMERA = 2;
    /**
     * Screenshot, stream, audio and snapshot codes 10 to 13 each come from a pattern of the form
     * cameras-#/<name>. All four carry an id that extractCameraId parses.
     */
    public static final int TYPE_SCREENSHOT = 10;
    public static final int TYPE_STREAM = 11;
    public static final int TYPE_AUDIO = 12;
    public static final int TYPE_SNAPSHOT = 13;
    /**
     * TYPE_ACTIONS (100) is matched by cameras-#/actions and is one of the codes for which
     * extractCameraId reads an id.
     */
    public static final int TYPE_ACTIONS = 100;
    /**
     * Bulk codes 20 to 22 are produced only for the base authority, because only the static
     * block's direct registrations add the bulk paths.
     */
    public static final int TYPE_BULK_CAMERAS = 22;
    /**
     * TYPE_DELAY at 109 comes from cameras-#/delay on every registered authority and counts as an
     * id-carrying code in extractCameraId.
     */
    public static final int TYPE_DELAY = 109;
    public static final int TYPE_BULK_CAMERA_SCREENSHOT = 21;
    public static final int TYPE_BULK_WITH_OPERATION = 20;

    // Action codes
    public static final int ACTION_DAY_NIGHT = 101;
    /**
     * Action codes are matched from the per-camera action sub-paths, e.g. cameras-#/pantilt gives
     * ACTION_PAN_TILT (102) and cameras-#/zoom gives ACTION_ZOOM (103). The codes are not in
     * declaration order, so code that compares them by range rather than by equality would need to
     * account for that.
     */
    public static final int ACTION_PAN_TILT = 102;
    public static final int ACTION_TOUR = 105;
    public static final int ACTION_TOURS = 106;
    public static final int ACTION_PRESET = 104;
    public static final int ACTION_PRESETS = 107;
    public static final int ACTION_ZOOM = 103;
    public static final int ACTION_CONFIGURE_STREAM = 108;
    public static final int TYPE_CAMERA_SCREENSHOT = 30;
    
    /**
     * Flag values 1 and 0. They share numbers with other constants here (TYPE_CAMERAS is also 1),
     * so they only mean something where an updater flag is expected, not as matcher codes.
     */
    public static final int START_UPDATER = 1;
    public static final int STOP_UPDATER = 0;
    
    /**
     * Marker returned by getIconForType when a model has no drawable. Resource ids generated into
     * R are positive, so -1 never equals a real one. A caller must test for it before handing the
     * value to anything that loads resources.
     */
    public static final int NO_ICON_RESOURCE = -1;
    
    /**
     * Registers the per-camera path set under one model authority: the collection, a single
     * camera, its media and action sub-paths, and the delay path. It writes into URI_MATCHER, so
     * it may run only after the static block has assigned the matcher. A call from a static field
     * initializer placed before that block would find the field still null. The bulk paths are not
     * added here.
     */
    private static void addToUriMatcher(String authority) {
        URI_MATCHER.addURI(authority, CAMERAS, TYPE_CAMERAS);
        URI_MATCHER.addURI(authority, CAMERA, TYPE_CAMERA);
        // Each sub-path is the single-camera segment, a slash and the relative name, e.g.
        // "cameras-#/screenshot". The camera id is therefore always the capture inside the first
        // segment, which is what extractCameraId relies on.
        URI_MATCHER.addURI(authority, CAMERA + "/" + SCREENSHOT, TYPE_SCREENSHOT);
        URI_MATCHER.addURI(authority, CAMERA + "/" + SNAPSHOT, TYPE_SNAPSHOT);
        URI_MATCHER.addURI(authority, CAMERA + "/" + STREAM, TYPE_STREAM);
        URI_MATCHER.addURI(authority, CAMERA + "/" + AUDIO, TYPE_AUDIO);
        URI_MATCHER.addURI(authority, CAMERA + "/" + DAY_NIGHT, ACTION_DAY_NIGHT);
        URI_MATCHER.addURI(authority, CAMERA + "/" + PAN_TILT, ACTION_PAN_TILT);
        URI_MATCHER.addURI(authority, CAMERA + "/" + PRESET, ACTION_PRESET);
        URI_MATCHER.addURI(authority, CAMERA + "/" + TOUR, ACTION_TOUR);
        URI_MATCHER.addURI(authority, CAMERA + "/" + TOURS, ACTION_TOURS);
        URI_MATCHER.addURI(authority, CAMERA + "/" + PRESETS, ACTION_PRESETS);
        URI_MATCHER.addURI(authority, CAMERA + "/" + ACTIONS, TYPE_ACTIONS);
        URI_MATCHER.addURI(authority, CAMERA + "/" + ZOOM, ACTION_ZOOM);
        // The delay path goes last. Together with the lines above, it makes the full per-camera
        // set: any model authority that receives this call accepts the same paths as the others.
        URI_MATCHER.addURI(authority, CAMERA + "/" + DELAY, TYPE_DELAY);
    }
    
    /*
     * Matcher for the generic and the model specific authorities
     */
    public static final AdvancedUriMatcher URI_MATCHER;
    static{
        // The matcher must be created before anything else here: each direct registration below
        // and each addToUriMatcher call dereferences URI_MATCHER. The field is final, so this is
        // its only assignment.
        URI_MATCHER = new AdvancedUriMatcher();
        // The generic authority gets the same per-camera paths as each model authority, in a
        // slightly different order, plus the three bulk paths at the end.
        URI_MATCHER.addURI(AUTHORITY, CAMERAS, TYPE_CAMERAS);
        URI_MATCHER.addURI(AUTHORITY, CAMERA, TYPE_CAMERA);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + SCREENSHOT, TYPE_SCREENSHOT);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + SNAPSHOT, TYPE_SNAPSHOT);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + DAY_NIGHT, ACTION_DAY_NIGHT);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + PAN_TILT, ACTION_PAN_TILT);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + TOUR, ACTION_TOUR);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + PRESET, ACTION_PRESET);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + STREAM, TYPE_STREAM);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + AUDIO, TYPE_AUDIO);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + ACTIONS, TYPE_ACTIONS);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + TOURS, ACTION_TOURS);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + PRESETS, ACTION_PRESETS);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + ZOOM, ACTION_ZOOM);
        URI_MATCHER.addURI(AUTHORITY, CAMERA + "/" + DELAY, TYPE_DELAY);
        // Bulk paths have no "cameras-#" prefix, so a match on them yields no camera capture.
        // extractCameraId accordingly leaves their codes out.
        URI_MATCHER.addURI(AUTHORITY, BULK_INSERT_WITH_OPERATION, TYPE_BULK_WITH_OPERATION);
        URI_MATCHER.addURI(AUTHORITY, BULK_CAMERAS, TYPE_BULK_CAMERAS);
        URI_MATCHER.addURI(AUTHORITY, BULK_CAMERA_SCREENSHOT, TYPE_BULK_CAMERA_SCREENSHOT);
        
        // Each model authority gets its own copy of the per-camera patterns. This list has to
        // track the AUTHORITY_ constants: a constant with no call here has a content URI that
        // URI_MATCHER cannot resolve.
        addToUriMatcher(AUTHORITY_TVIP11502);
        addToUriMatcher(AUTHORITY_TVIP11552);
        addToUriMatcher(AUTHORITY_TVIP11560);
        addToUriMatcher(AUTHORITY_TVIP21502);
        addToUriMatcher(AUTHORITY_TVIP21552);
        addToUriMatcher(AUTHORITY_TVIP21560);
        addToUriMatcher(AUTHORITY_TVIP22500);
        addToUriMatcher(AUTHORITY_TVIP31001);
        addToUriMatcher(AUTHORITY_TVIP31501);
        addToUriMatcher(AUTHORITY_TVIP31551);
        addToUriMatcher(AUTHORITY_TVIP32500);
        addToUriMatcher(AUTHORITY_TVIP40000);
        addToUriMatcher(AUTHORITY_TVIP41500);
        addToUriMatcher(AUTHORITY_TVIP41550);
        addToUriMatcher(AUTHORITY_TVIP41560);
        addToUriMatcher(AUTHORITY_TVIP41660);
        addToUriMatcher(AUTHORITY_TVIP52501);
        addToUriMatcher(AUTHORITY_TVIP52502);
        addToUriMatcher(AUTHORITY_TVIP61500);
        addToUriMatcher(AUTHORITY_TVIP61550);
        addToUriMatcher(AUTHORITY_TVIP61560);
        addToUriMatcher(AUTHORITY_TVIP62000);
        addToUriMatcher(AUTHORITY_TVIP62500);
        addToUriMatcher(AUTHORITY_TVIP71501);
        addToUriMatcher(AUTHORITY_TVIP71551);
        addToUriMatcher(AUTHORITY_TVIP72000);
        addToUriMatcher(AUTHORITY_TVIP72500);
        addToUriMatcher(AUTHORITY_TVIP81000);
        addToUriMatcher(AUTHORITY_TVIP81100);
        addToUriMatcher(AUTHORITY_TVIP82000);
        addToUriMatcher(AUTHORITY_TVIP82100);
        addToUriMatcher(AUTHORITY_TVIP82900);
        addToUriMatcher(AUTHORITY_TVIP91100);
        addToUriMatcher(AUTHORITY_TVIP91300);
        addToUriMatcher(AUTHORITY_TVIP91600);
        addToUriMatcher(AUTHORITY_TVIP91700);
        addToUriMatcher(AUTHORITY_TVIP92100);
        addToUriMatcher(AUTHORITY_TVIP92300);
        addToUriMatcher(AUTHORITY_TVIP92500);
        addToUriMatcher(AUTHORITY_TVIP92600);
        addToUriMatcher(AUTHORITY_TVIP92610);
        addToUriMatcher(AUTHORITY_TVIP92700);
        addToUriMatcher(AUTHORITY_IPCA33500);
        addToUriMatcher(AUTHORITY_IPCA53000);
        addToUriMatcher(AUTHORITY_IPCA62520);
        addToUriMatcher(AUTHORITY_IPCA63500);
        addToUriMatcher(AUTHORITY_IPCA66500);
        addToUriMatcher(AUTHORITY_IPCA72520);
        addToUriMatcher(AUTHORITY_IPCA73500);
        addToUriMatcher(AUTHORITY_IPCA76500);
        addToUriMatcher(AUTHORITY_IPCB42500);
        addToUriMatcher(AUTHORITY_IPCB42550);
        addToUriMatcher(AUTHORITY_IPCB71500);
        addToUriMatcher(AUTHORITY_IPCB72500);
        addToUriMatcher(AUTHORITY_IPCS82520);
        addToUriMatcher(AUTHORITY_IPCS10020CH1);
        addToUriMatcher(AUTHORITY_IPCS10020CH2);
        
        // Second group of model authorities, registered the same way. Grouping has no effect on
        // matching, because each call adds patterns for one authority independently.
        addToUriMatcher(AUTHORITY_IPCA22500);
        addToUriMatcher(AUTHORITY_IPCA32500);
        addToUriMatcher(AUTHORITY_IPCA52000);
        addToUriMatcher(AUTHORITY_IPCA62500);
        addToUriMatcher(AUTHORITY_IPCA62505);
        addToUriMatcher(AUTHORITY_IPCA72500);
        addToUriMatcher(AUTHORITY_IPCB42501);
        addToUriMatcher(AUTHORITY_IPCB42551);
        addToUriMatcher(AUTHORITY_IPCB62500);
        addToUriMatcher(AUTHORITY_IPCB72501);
        addToUriMatcher(AUTHORITY_IPCB24500);
        addToUriMatcher(AUTHORITY_IPCB34500);
        addToUriMatcher(AUTHORITY_IPCB64500);
        addToUriMatcher(AUTHORITY_IPCB74500);
        addToUriMatcher(AUTHORITY_IPCS82500);
        
        // TVIP11561 is registered last. With this call its content URI resolves like the others
        // despite being declared apart from them.
        addToUriMatcher(AUTHORITY_TVIP11561);

    }

    public static Uri getUriForType(String type) {
        // The order of tests only affects speed, not the result, as long as the MODEL_ keys stay
        // distinct: each string can pass at most one test.
        if(MODEL_TVIP11502.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP11502;
        } else if(MODEL_TVIP11552.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP11552;
        } else if(MODEL_TVIP11560.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP11560;
        } else if(MODEL_TVIP21502.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP21502;
        } else if(MODEL_TVIP21552.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP21552;
        } else if(MODEL_TVIP21560.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP21560;
        } else if(MODEL_TVIP22500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP22500;
        } else if(MODEL_TVIP31001.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP31001;
        } else if(MODEL_TVIP31501.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP31501;
        } else if(MODEL_TVIP31551.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP31551;
        } else if(MODEL_TVIP32500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP32500;
        } else if(MODEL_TVIP40000.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP40000;
        } else if(MODEL_TVIP41500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP41500;
        } else if(MODEL_TVIP41550.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP41550;
        } else if(MODEL_TVIP41560.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP41560;
        } else if(MODEL_TVIP41660.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP41660;
        } else if(MODEL_TVIP52501.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP52501;
        } else if(MODEL_TVIP52502.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP52502;
        } else if(MODEL_TVIP61500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP61500;
        } else if(MODEL_TVIP61550.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP61550;
        } else if(MODEL_TVIP61560.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP61560;
        } else if(MODEL_TVIP62000.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP62000;
        } else if(MODEL_TVIP62500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP62500;
        } else if(MODEL_TVIP71501.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP71501;
        } else if(MODEL_TVIP71551.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP71551;
        } else if(MODEL_TVIP72000.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP72000;
        } else if(MODEL_TVIP72500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP72500;
        } else if(MODEL_TVIP81000.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP81000;
        } else if(MODEL_TVIP81100.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP81100;
        } else if(MODEL_TVIP82000.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP82000;
        } else if(MODEL_TVIP82100.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP82100;
        } else if(MODEL_TVIP82900.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP82900;
        } else if(MODEL_TVIP91100.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP91100;
        } else if(MODEL_TVIP91300.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP91300;
        } else if(MODEL_TVIP91600.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP91600;
        } else if(MODEL_TVIP91700.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP91700;
        } else if(MODEL_TVIP92100.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP92100;
        } else if(MODEL_TVIP92300.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP92300;
        } else if(MODEL_TVIP92500.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP92500;
        } else if(MODEL_TVIP92600.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP92600;
        } else if(MODEL_TVIP92610.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP92610;
        } else if(MODEL_TVIP92700.equalsIgnoreCase(type)) {
            return CONTENT_URI_TVIP92700;
        } else if(MODEL_IPCA33500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA33500;
        } else if(MODEL_IPCA53000.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA53000;
        } else if(MODEL_IPCA62520.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA62520;
        } else if(MODEL_IPCA63500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA63500;
        } else if(MODEL_IPCA66500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA66500;
        } else if(MODEL_IPCA72520.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA72520;
        } else if(MODEL_IPCA73500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA73500;
        } else if(MODEL_IPCA76500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA76500;
        } else if(MODEL_IPCB42500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB42500;
        } else if(MODEL_IPCB42550.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB42550;
        } else if(MODEL_IPCB71500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB71500;
        } else if(MODEL_IPCB72500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB72500;
        } else if(MODEL_IPCS82520.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCS82520;
        } else if(MODEL_IPCS10020CH1.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCS10020CH1;
        } else if(MODEL_IPCS10020CH2.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCS10020CH2;
        } else if(MODEL_IPCA22500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA22500;
        } else if(MODEL_IPCA32500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA32500;
        } else if(MODEL_IPCA52000.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA52000;
        } else if(MODEL_IPCA62500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA62500;
        } else if(MODEL_IPCA62505.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA62505;
        } else if(MODEL_IPCA72500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCA72500;
        } else if(MODEL_IPCB42501.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB42501;
        } else if(MODEL_IPCB42551.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB42551;
        } else if(MODEL_IPCB62500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB62500;
        } else if(MODEL_IPCB72501.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB72501;
        } else if(MODEL_IPCB24500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB24500;
        } else if(MODEL_IPCB34500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB34500;
        } else if(MODEL_IPCB64500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB64500;
        } else if(MODEL_IPCB74500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCB74500;
        } else if(MODEL_IPCS82500.equalsIgnoreCase(type)) {
            return CONTENT_URI_IPCS82500;
        }
        else if(MODEL_TVIP11561.equalsIgnoreCase(type)) {
            // TVIP11561 is tested last, so a type of "tvip11561" passes through every earlier
            // comparison before it matches.
            return CONTENT_URI_TVIP11561;
        }
        // Unknown, empty or null types fall through to null. Unlike getCameraProviderForType there
        // is no default model here, so a caller must check for null before appending paths or
        // querying with the result.
        return null;
    }

    /**
     * Returns the drawable for a model's picture, or NO_ICON_RESOURCE. Only some TVIP models have
     * a drawable. All IPC models and several TVIP models return the marker explicitly, which gives
     * the same result as falling through to the end. Example: "tvip31001" returns
     * R.drawable.tvip31001, while "ipca33500" and an unrecognised string both return -1.
     */
    public static int getIconForType(String type) {
        if(MODEL_TVIP11502.equalsIgnoreCase(type)) {
            return R.drawable.tvip11502;
        } else if(MODEL_TVIP11552.equalsIgnoreCase(type)) {
            return R.drawable.tvip11552;
        } else if(MODEL_TVIP11560.equalsIgnoreCase(type)) {
            // This explicit no-icon branch returns the same value as the final fallback. Removing
            // it, or any of the other no-icon branches, would not change what a caller receives.
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP21502.equalsIgnoreCase(type)) {
            return R.drawable.tvip21502;
        } else if(MODEL_TVIP21552.equalsIgnoreCase(type)) {
            return R.drawable.tvip21552;
        } else if(MODEL_TVIP21560.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP22500.equalsIgnoreCase(type)) {
            return R.drawable.tvip22500;
        } else if(MODEL_TVIP31001.equalsIgnoreCase(type)) {
            return R.drawable.tvip31001;
        } else if(MODEL_TVIP31501.equalsIgnoreCase(type)) {
            return R.drawable.tvip31501;
        } else if(MODEL_TVIP31551.equalsIgnoreCase(type)) {
            return R.drawable.tvip31551;
        } else if(MODEL_TVIP32500.equalsIgnoreCase(type)) {
            return R.drawable.tvip32500;
        } else if(MODEL_TVIP40000.equalsIgnoreCase(type)) {
            return R.drawable.tvip40000;
        } else if(MODEL_TVIP41500.equalsIgnoreCase(type)) {
            return R.drawable.tvip41500;
        } else if(MODEL_TVIP41550.equalsIgnoreCase(type)) {
            return R.drawable.tvip41550;
        } else if(MODEL_TVIP41560.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP41660.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP52501.equalsIgnoreCase(type)) {
            return R.drawable.tvip52501;
        } else if(MODEL_TVIP52502.equalsIgnoreCase(type)) {
            return R.drawable.tvip52502;
        } else if(MODEL_TVIP61500.equalsIgnoreCase(type)) {
            return R.drawable.tvip61500;
        } else if(MODEL_TVIP61550.equalsIgnoreCase(type)) {
            return R.drawable.tvip61550;
        } else if(MODEL_TVIP61560.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP62000.equalsIgnoreCase(type)) {
            return R.drawable.tvip62000;
        } else if(MODEL_TVIP62500.equalsIgnoreCase(type)) {
            return R.drawable.tvip62500;
        } else if(MODEL_TVIP71501.equalsIgnoreCase(type)) {
            return R.drawable.tvip71501;
        } else if(MODEL_TVIP71551.equalsIgnoreCase(type)) {
            return R.drawable.tvip71551;
        } else if(MODEL_TVIP72000.equalsIgnoreCase(type)) {
            return R.drawable.tvip72000;
        } else if(MODEL_TVIP72500.equalsIgnoreCase(type)) {
            return R.drawable.tvip72500;
        } else if(MODEL_TVIP81000.equalsIgnoreCase(type)) {
            return R.drawable.tvip81000;
        } else if(MODEL_TVIP81100.equalsIgnoreCase(type)) {
            return R.drawable.tvip81100;
        } else if(MODEL_TVIP82000.equalsIgnoreCase(type)) {
            return R.drawable.tvip82000;
        } else if(MODEL_TVIP82100.equalsIgnoreCase(type)) {
            return R.drawable.tvip82100;
        } else if(MODEL_TVIP82900.equalsIgnoreCase(type)) {
            // From this branch to the end of the chain every match returns the marker. Only the
            // TVIP branches earlier in the chain can produce a real drawable id.
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP91100.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP91300.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP91600.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP91700.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP92100.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP92300.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP92500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP92600.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP92610.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_TVIP92700.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA33500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA53000.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA62520.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA63500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA66500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA72520.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA73500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA76500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB42500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB42550.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB71500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB72500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCS82520.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCS10020CH1.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCS10020CH2.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA22500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA32500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA52000.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA62500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA62505.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCA72500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB42501.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB42551.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB62500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB72501.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB24500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB34500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB64500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCB74500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        } else if(MODEL_IPCS82500.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        }
        else if(MODEL_TVIP11561.equalsIgnoreCase(type)) {
            return NO_ICON_RESOURCE;
        }
        // Fallback for null, empty or unrecognised types. It is the same value the explicit
        // no-icon branches return, so a caller cannot tell a known model without a drawable from
        // an unknown type.
        return NO_ICON_RESOURCE;
    }

    /**
     * Builds a new provider object for a model on each call; nothing is kept, so two calls return
     * two separate instances. Unlike the other lookups it never returns null: it starts from a
     * TVIP41550Provider and replaces it only when a test matches. Models that have a key and URI
     * but no test here, namely tvip11560, tvip21560, tvip41560, tvip41660 and tvip82900, therefore
     * get a TVIP41550Provider, as do null and unknown types.
     */
    public static CameraProvider getCameraProviderForType(String type) {
        // The default is constructed before any test runs. Even a matching type builds this object
        // first, and it is replaced when the matching branch assigns its own provider.
        CameraProvider theCameraProvider = new TVIP41550Provider();
        // These are separate if statements, not an else-if chain, so every test runs even after a
        // match. With distinct keys at most one can match; if two keys ever coincided, the later
        // branch's provider would be the one returned.
        if(MODEL_TVIP11502.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP11502Provider();
        }
        if(MODEL_TVIP11552.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP11552Provider();
        }
        if(MODEL_TVIP21502.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP21502Provider();
        }
        if(MODEL_TVIP21552.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP21552Provider();
        }
        if(MODEL_TVIP22500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP22500Provider();
        }
        if(MODEL_TVIP31001.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP31001Provider();
        }
        if(MODEL_TVIP31501.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP31501Provider();
        }
        if(MODEL_TVIP31551.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP31551Provider();
        }
        if(MODEL_TVIP32500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP32500Provider();
        }
        if(MODEL_TVIP40000.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP40000Provider();
        }
        if(MODEL_TVIP41500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP41500Provider();
        }
        if(MODEL_TVIP41550.equalsIgnoreCase(type)) {
            // Matching tvip41550 explicitly gives the same class as the default, as a second fresh
            // instance assigned over the first.
            theCameraProvider = new TVIP41550Provider();
        }
        if(MODEL_TVIP52501.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP52501Provider();
        }
        if(MODEL_TVIP52502.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP52502Provider();
        }
        if(MODEL_TVIP61500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP61500Provider();
        }
        if(MODEL_TVIP61550.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP61550Provider();
        }
        if(MODEL_TVIP61560.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP61560Provider();
        }
        if(MODEL_TVIP62000.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP62000Provider();
        }
        if(MODEL_TVIP62500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP62500Provider();
        }
        if(MODEL_TVIP71501.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP71501Provider();
        }
        if(MODEL_TVIP71551.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP71551Provider();
        }
        if(MODEL_TVIP72000.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP72000Provider();
        }
        if(MODEL_TVIP72500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP72500Provider();
        }
        if(MODEL_TVIP81000.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP81000Provider();
        }
        if(MODEL_TVIP81100.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP81100Provider();
        }
        if(MODEL_TVIP82000.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP82000Provider();
        }
        if(MODEL_TVIP82100.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP82100Provider();
        }
        if(MODEL_TVIP91100.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP91100Provider();
        }
        if(MODEL_TVIP91300.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP91300Provider();
        }
        if(MODEL_TVIP91600.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP91600Provider();
        }
        if(MODEL_TVIP91700.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP91700Provider();
        }
        if(MODEL_TVIP92100.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP92100Provider();
        }
        if(MODEL_TVIP92300.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP92300Provider();
        }
        if(MODEL_TVIP92500.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP92500Provider();
        }
        if(MODEL_TVIP92600.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP92600Provider();
        }
        if(MODEL_TVIP92610.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP92610Provider();
        }
        if(MODEL_TVIP92700.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP92700Provider();
        }
        if(MODEL_IPCA33500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA33500Provider();
        }
        if(MODEL_IPCA53000.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA53000Provider();
        }
        if(MODEL_IPCA62520.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA62520Provider();
        }
        if(MODEL_IPCA63500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA63500Provider();
        }
        if(MODEL_IPCA66500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA66500Provider();
        }
        if(MODEL_IPCA72520.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA72520Provider();
        }
        if(MODEL_IPCA73500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA73500Provider();
        }
        if(MODEL_IPCA76500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA76500Provider();
        }
        if(MODEL_IPCB42500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB42500Provider();
        }
        if(MODEL_IPCB42550.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB42550Provider();
        }
        if(MODEL_IPCB71500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB71500Provider();
        }
        if(MODEL_IPCB72500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB72500Provider();
        }
        if(MODEL_IPCS82520.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCS82520Provider();
        }
        if(MODEL_IPCS10020CH1.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCS10020CH1Provider();
        }
        if(MODEL_IPCS10020CH2.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCS10020CH2Provider();
        }
        if(MODEL_IPCA22500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA22500Provider();
        }
        if(MODEL_IPCA32500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA32500Provider();
        }
        if(MODEL_IPCA52000.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA52000Provider();
        }
        if(MODEL_IPCA62500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA62500Provider();
        }
        if(MODEL_IPCA62505.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA62505Provider();
        }
        if(MODEL_IPCA72500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCA72500Provider();
        }
        if(MODEL_IPCB42501.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB42501Provider();
        }
        if(MODEL_IPCB42551.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB42551Provider();
        }
        if(MODEL_IPCB62500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB62500Provider();
        }
        if(MODEL_IPCB72501.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB72501Provider();
        }
        if(MODEL_IPCB24500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB24500Provider();
        }
        if(MODEL_IPCB34500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB34500Provider();
        }
        if(MODEL_IPCB64500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB64500Provider();
        }
        if(MODEL_IPCB74500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCB74500Provider();
        }
        if(MODEL_IPCS82500.equalsIgnoreCase(type)) {
            theCameraProvider = new IPCS82500Provider();
        }
        // TVIP11561 is tested last, like in getUriForType. Since all tests run regardless, its
        // position does not change the outcome.
        if(MODEL_TVIP11561.equalsIgnoreCase(type)) {
            theCameraProvider = new TVIP11561Provider();
        }
        // The result is always non-null: either the default or the provider from the one branch
        // whose key matched, ignoring case.
        return theCameraProvider;
    }

    public static Uri getCameraResourceUri(){
        // Uri.withAppendedPath encodes the segment it is given and adds it after the existing
        // path. CAMERAS contains no characters that need encoding, so the result matches the
        // registered "cameras" pattern.
        return Uri.withAppendedPath(CONTENT_URI, CAMERAS);
    }
    
    /**
     * Reads the numeric camera id from any URI whose code comes from a per-camera pattern. It runs
     * the URI through URI_MATCHER and, for the listed codes, parses capture 1 as an int; every
     * other code keeps -1. Example: .../cameras-12/presets gives ACTION_PRESETS and returns 12
     * when the # captured 12, while .../cameras or .../bulk_cameras returns -1.
     */
    public static int extractCameraId (Uri uri){
        // -1 is the "no id" answer. Callers tell it apart from real ids only by comparing with
        // this value, so a scheme that allowed -1 as a camera id would be ambiguous here.
        int id = -1;
        // Only getCode and getCapturings are read from the match. A change to the pattern syntax
        // in CAMERA must keep the camera number at capture index 1, or the parse below reads the
        // wrong text.
        AdvancedUriMatcher.Match match = URI_MATCHER.match(uri);
        int uriType = match.getCode();
        // The case list must cover every code whose pattern starts with the single-camera segment.
        // A new per-camera path added in addToUriMatcher without a matching case here would make
        // this method return -1 for its id.
        switch (uriType) {
            case TYPE_DELAY:
            case ACTION_TOURS:
            case ACTION_PRESETS:
            case ACTION_TOUR:
            case ACTION_PRESET:
            case ACTION_PAN_TILT:
            case ACTION_DAY_NIGHT:
            case ACTION_ZOOM:
            case TYPE_STREAM:
            case TYPE_AUDIO:
            case TYPE_SCREENSHOT:
            case TYPE_CAMERA:
            case TYPE_SNAPSHOT:
            case TYPE_ACTIONS:
                // Integer.parseInt throws NumberFormatException when the capture is not a plain
                // decimal number, or when it lies outside the int range, e.g. cameras-99999999999.
                // Nothing here catches it, so the exception reaches the caller.
                id = Integer.parseInt(match.getCapturings().get(1));
                break;
        }
        // Returns either the parsed id or -1. It never returns another fallback value, so -1 is
        // the only case callers need to check for.
        return id;
    }

    /**
     * Names of the action kinds, spelling the same strings as the outer path segments. The two
     * sets are separate constants, so a change to one must be repeated in the other to keep them
     * equal. Being abstract with only static members, the class cannot be instantiated directly
     * and serves as a namespace.
     */
    public static abstract class Actions {
        public static final String DAY_NIGHT = "daynight";
        public static final String PAN_TILT = "pantilt";
        public static final String TOUR = "tour";
        public static final String PRESET = "preset";
        public static final String ZOOM = "zoom";

        /**
         * Returns a new array on each call, so a caller may sort or change it without affecting
         * any other caller.
         */
        public static String[] getAll(){
            // The order is day/night, pan/tilt, zoom, preset, tour, which differs from the
            // declaration order above. Code that relies on positions gets this order. The plural
            // tours and presets names are not part of this list.
            return new String[]{DAY_NIGHT,PAN_TILT,ZOOM,PRESET,TOUR};
        }
    }

    /**
     * Column names and SQL types for the camera table. Implementing BaseColumns brings in _ID,
     * which getAllColumns lists first. Most name constants have a TYPE_ constant giving the
     * column's SQL type. The two are paired only by naming; nothing in the code links them.
     */
    public static abstract class Cameras implements BaseColumns{
        /**
         * Table name. Its text equals the outer CAMERAS path segment, but the two are declared
         * separately.
         */
        public static final String TABLE_NAME = "cameras";
        public static final String NAME = "name";
        /**
         * The Java name and the column text differ ("intern_ip"). SQL and cursor lookups use the
         * text, so a rename of the constant is harmless but a change to the string renames the
         * column.
         */
        public static final String IP = "intern_ip";
        /**
         * Ports are typed TEXT by TYPE_HTTP_PORT and TYPE_RTSP_PORT. In SQLite, comparisons and
         * ordering on a TEXT column are lexical, so '8080' sorts before '90', and a numeric range
         * filter in SQL would need a cast.
         */
        public static final String HTTP_PORT = "http_port";
        public static final String RTSP_PORT = "rtsp_port";
        public static final String USER = "user";
        /**
         * Part of the full projection from getAllColumns, so any query using that projection
         * returns this column along with the rest.
         */
        public static final String PASSWORD = "password";
        /**
         * The lookup methods above compare their argument with the MODEL_ keys ignoring case. If
         * this column holds such a key, any letter case resolves the same way.
         */
        public static final String TYPE = "type";
        /**
         * The column text "screenshot" equals the outer SCREENSHOT path segment, but the two are
         * separate constants.
         */
        public static final String SCREENSHOT = "screenshot";
        /**
         * Typed TEXT by TYPE_LAST_UPDATE. Values are therefore stored and compared as strings in
         * SQL.
         */
        public static final String LAST_UPDATE = "last_update";
        public static final String STREAM = "stream";
        public static final String AUDIO = "audio";
        /**
         * The only column typed INTEGER rather than INT. In SQLite both names give integer
         * affinity, so it behaves like group_id and slot_id.
         */
        public static final String CAMERA_EXT_ID = "camera_ext_id";
        /**
         * Position of the camera in the collection.
         */
        public static final String POSITION_IN_COLLECTION = "group_id";

        /**
         * Is there any camera bound to this slot?
         */
        public static final String HAS_CAMERA = "slot_id";

        /**
         * Value of HAS_CAMERA when a camera is attached.
         */
        public static final int HAS_CAM = 1;

        /**
         * Value of HAS_CAMERA when no camera is attached.
         */
        public static final int NO_CAM = 0;

        /**
         * Column type definitions
         */
        public static final String TYPE_NAME = "TEXT";
        /**
         * SQL type names for the columns. TEXT gives text affinity, and in SQLite INT and INTEGER
         * both give integer affinity. Changing a type here alters only new table definitions that
         * use it, not an existing table.
         */
        public static final String TYPE_IP_INTERN = "TEXT";
        public static final String TYPE_HTTP_PORT = "TEXT";
        public static final String TYPE_RTSP_PORT = "TEXT";
        public static final String TYPE_USER = "TEXT";
        public static final String TYPE_PASSWORD = "TEXT";
        public static final String TYPE_TYPE = "TEXT";
        public static final String TYPE_LAST_UPDATE = "TEXT";
        public static final String TYPE_SCREENSHOT = "TEXT";
        public static final String TYPE_STREAM = "TEXT";
        /**
         * TYPE_CAMERA_EXT_ID pairs with CAMERA_EXT_ID. Both INTEGER and the INT used next give
         * integer values in SQLite.
         */
        public static final String TYPE_CAMERA_EXT_ID = "INTEGER";
        /**
         * TYPE_GROUP_ID belongs with POSITION_IN_COLLECTION, whose column is "group_id", and
         * TYPE_SLOT_ID with HAS_CAMERA ("slot_id"). These type constants follow the column text,
         * not the Java names.
         */
        public static final String TYPE_GROUP_ID = "INT";
        public static final String TYPE_SLOT_ID = "INT";
        
        /**
         * Full projection in a fixed order, starting with _ID, built as a new array each call.
         * Code that reads a cursor by index depends on this order. Inserting a column shifts every
         * later index; e.g. HAS_CAMERA is at index 13 and POSITION_IN_COLLECTION at 12 now.
         */
        public static String[] getAllColumns() {
            // The list gives the column names only. Their SQL types come from the TYPE_ constants
            // above, so adding a column here without a matching definition in the table would make
            // queries name a column the table lacks.
            return new String[] {
                    _ID,
                    NAME,
                    IP,
                    HTTP_PORT,
                    RTSP_PORT,
                    USER,
                    PASSWORD,
                    TYPE,
                    SCREENSHOT,
                    LAST_UPDATE,
                    STREAM,
                    CAMERA_EXT_ID,
                    POSITION_IN_COLLECTION,
                    HAS_CAMERA
            };
        }
    }
}
