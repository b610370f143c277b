package com.peldavik.security;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

public final class SecurityUtils {

    protected static final String PELDAVIK_APP_SIGNATURE;

    protected static final List<String> WHITELISTED_APPLICATIONS;

    public static final List<String> BLACKLISTED_APPLICATIONS;

    private static final String[] decodedStrings;

    public static boolean branchFlag;

    static {
        // Decodes the packed string table; after the first chunk, each chunk is preceded by its length.
        String[] strings = new String[8];
        int index = 0;
        String encodedString = "\u00db\u0007\u0005r\t\u00dds\u00dc\t\u001e5\u0012\u0096p\u00cc\t\u0010\u0088YZoM\u008d)\u008fPQ\u001d;\u00fb[\u00fd.\u0013\u00db\u0007\u0005r\t\u00dds\u00dc\t\u001e5\u0012\u0096|\u00dd\u0006\u001c9\u000b\u0014\u00db\u0007\u0005r\n\u00d9j\u00ca\u0001\u0003r\n\u00cd}\u00cb\u001c\u001a=\r\u00dd \u00dc\rF.\u0016\u00dai\u0096\t\u00068\u000b\u00d7v\u00dcF\u0010,\u0016\u00cbz\u00dcF\u00012\n\u00cc~\u00d4\u0004\r.\u0016\u00db\u0007\u0005r\u001a\u00d0z\u00d4\u0018\u001d/W\u00d4~\u00db\u0003\u0011,\u0018\u00cc|\u00d0";
        int encodedLength = "\u00db\u0007\u0005r\t\u00dds\u00dc\t\u001e5\u0012\u0096p\u00cc\t\u0010\u0088YZoM\u008d)\u008fPQ\u001d;\u00fb[\u00fd.\u0013\u00db\u0007\u0005r\t\u00dds\u00dc\t\u001e5\u0012\u0096|\u00dd\u0006\u001c9\u000b\u0014\u00db\u0007\u0005r\n\u00d9j\u00ca\u0001\u0003r\n\u00cd}\u00cb\u001c\u001a=\r\u00dd \u00dc\rF.\u0016\u00dai\u0096\t\u00068\u000b\u00d7v\u00dcF\u0010,\u0016\u00cbz\u00dcF\u00012\n\u00cc~\u00d4\u0004\r.\u0016\u00db\u0007\u0005r\u001a\u00d0z\u00d4\u0018\u001d/W\u00d4~\u00db\u0003\u0011,\u0018\u00cc|\u00d0".length();
        char chunkLength = '\u0010';
        int offset = -1;
        outer:
        while (true) {
            offset++;
            String chunk = encodedString.substring(offset, offset + chunkLength);
            int state = -1;
            while (true) {
                String decoded = xorCharsToString(toXoredChars(chunk));
                switch (state) {
                    case 0: {
                        strings[index++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encodedString.charAt(offset);
                            break;
                        }
                        decodedStrings = strings;
                        PELDAVIK_APP_SIGNATURE = decodedStrings[6];
                        BLACKLISTED_APPLICATIONS = Arrays
                                .asList(decodedStrings[4], decodedStrings[5], decodedStrings[3]);
                        WHITELISTED_APPLICATIONS = Arrays
                                .asList(decodedStrings[0], decodedStrings[2]);

                        System.loadLibrary(decodedStrings[7]);
                        break outer;
                    }
                    default:
                        strings[index++] = decoded;
                        if ((offset += chunkLength) < encodedLength) {
                            chunkLength = encodedString.charAt(offset);
                            continue outer;
                        }
                        // Switch to the second packed segment.
                        encodedString = "\u008bXPnI\u008b}\u00de[XdK\u0088-\u00d9_\tlI\u008b/\u008aXYlK\u0088-\u0089\\]=O\u008cy\u0089Z\\dN\u0088}\u0088Z\u000bdM\u0088|\u008eXP9M\u00db-\u008b\tXh\u001f\u0081y\u00d9\u000e\u000bm\u001b\u00da(\u008bXX8I\u008e/\u0081Z\tdO\u008c'\u0080^\u000ekI\u00dc/\u0089XYl\u001b\u0088*\u0088X[lO\u00dd,\u0089X\noI\u0088&\u0088^XoL\u008d/\u008cX^mJ\u0088-\u008c[\\9J\u0089.\u0088[Xl\u001c\u0088)\u0088[]iI\u008c/\u0080X\u000blN\u008c-\u008e]^eO\u00d9)\u0081^\rjN\u008b.\u0089X[lI\u00dd/\u008eX[iL\u0088+\u0088_X?I\u008f+\u008a^]j@\u008e~\u008eQ^9O\u008f,\u0089YYoI\u0088y\u0088^XoL\u008d/\u008cX\tl\u001a\u0088'\u008dX^iO\u00db)\u008c^YkO\u008e&\u008e\n[mH\u0089,\u0088X\u000elO\u0088,\u008d]XhI\u00da/\u00dbXPiJ\u008e*\u008e[_iN\u008a)\u0081_\\k@\u008b.\u0089][lH\u008b/\u008eX[iL\u0088+\u0088[X?I\u00db*\u0088^]j\u001a\u008e+\u008eY_jO\u0081)\u00daZXhH\u008f/\u008fX[lK\u0088.\u008fX\foK\u008b)\u008bY[nJ\u0089,\u008d[XoA\u008b/\u008b\\[nJ\u008e*\u00d9YPl\u001f\u008b-\u008bX[iJ\u008e,\u0089[ZoI\u008b(\u008bX[dJ\u0088,\u008c[ZoO\u008d~\u008bX^9J\u0089/\u00da[Xl@\u0088)\u0088[]iI\u008c/\u008eY[lK\u008c,\u008c\r[mH\u0088,\u0088X\rlO\u0088,\u008d]XhI\u0080/\u00dbX_hK\u008e*\u008eQ^=O\u0081)\u00dd^_oH\u0089/\u008bXX9I\u008e/\u008b]]lM\u0088(\u0088\u000bXkM\u008a)\u008d^Qj\u0018\u008e&\u008e\r^kJ\u0089.\u0089[Xl\u001f\u0088)\u0088[]iI\u008c/\u00d9X\u000blA\u008d/\u008e]^?O\u008c)\u0089_^j@\u008e}\u008bYYmJ\u0088/\u00deX^lJ\u008d*\u0088\\X>I\u00db/\u0080][jL\u008e,\u008f]_nO\u0081(\u008c_QoH\u0089*\u008bXYoI\u008e/\u008b]]lM\u0088,\u0088\u000bX?L\u0088)\u008d^\u000bjM\u008e.\u008f^^eO\u00da-\u0088\\YkI\u008f/\u008bXPnI\u0089-\u008a[Xl\u001d\u0088)\u0088QZ=A\u008e+\u0080P^:N\u0088{\u0088YXmI\u0089/\u008dXXlJ\u0080-\u0088YX:I\u0088,\u0088PZlH\u0088~\u0088ZPnI\u0089/\u0089XX?@\u00dc(\u00d9\\\fh\u001c\u008d/\u00d9^Zh\u001d\u0081.\u0080Z^mL\u0088/\u00dcQ\u000boA\u00d9(\u0089Z_9H\u0088{\u00dc^P:N\u0081,\u008a\\\u000b8J\u00db)\u0080\t_oJ\u008b*\u008a\fPlN\u00de-\u00da\f\fd\u001f\u008d|\u008e\u000e\u000ed@\u00da&\u0089\\Z>\u001d\u008e~\u0088[PmK\u00de'\u008c\n\nkN\u00d9~\u0088\tYlA\u008a/\u00da]]9@\u008e-\u0088][o\u0018\u008c(\u00daQ]8H\u00dc,\u00daQXnA\u00dby\u008dZ\\nK\u00db{\u00d9]\\dH\u00dd&\u00d9\u000e]hA\u008b-\u0080\u000bZ?N\u00dc-\u008c\r\rm\u001c\u00day\u008e\t\feL\u00dby\u00d9X_8K\u00day\u00d9\u000b\tnL\u00d9~\u0088]Ph\u001a\u00db.\u00dc^XiK\u0080y\u00ddP]8O\u008e|\u0080XZeO\u008b)\u0089\f^:N\u0081,\u008fZ\njM\u0080z\u00db^\to\u0018\u008dz\u00ddZ\nd\u001d\u00dc&\u00daP\u000bm\u001a\u0088(\u00deY\rkM\u008d{\u008e\n\r9M\u0089|\u008c_\\dA\u008dy\u008b^\ro\u001c\u00daz\u00dc\u000eQe\u001b\u00da&\u0080_X>K\u0081.\u00de[\tdN\u00d9.\u00d9[\rjM\u008b|\u00de]Y8@\u00de,\u00dc]_hH\u00dd~\u008cZ\n9\u001b\u008c)\u008fX\t=\u001f\u0080}\u00dcP_9\u0018\u00da+\u0089\\_>\u001d\u00dd+\u0081ZY>\u001d\u008d,\u0081\u000e\toL\u0081{\u00d9]_d@\u0089/\u0081^[eN\u0081~\u008c\t\\?H\u00d9'\u008c\n_n\u001c\u008a.\u0080__oO\u00de(\u0089]^=J\u0089z\u00dd\r\\hN\u008e'\u0088\rZd\u001a\u00dd+\u00de\u000e\u000ee\u001f\u00dd~\u008dZPmH\u0089+\u00ddQ_9\u0018\u00daz\u008a\u000ePjO\u0088}\u00d9\n^l\u001f\u008f.\u00de\r^k\u001b\u008fy\u00deP\r9A\u008a.\u008fPQiA\u0080'\u00dcZ\f=I\u0089'\u008d\r^nI\u008f'\u00da\fPi\u001a\u00dcz\u0088\r^kA\u008b*\u008cZ\\8I\u008a/\u008bXYlI\u0088.\u00d9[]oJ\u0088*\u0089[Xm\u001d\u0088)\u0088[]iH\u00dc/\u00ddX\\mO\u0088+\u0089\\ZnA\u00db{\u0089\tZj\u001f\u008a&\u008fX\\lL\u008a~\u00de\u000e\f:N\u00da.\u008cQ^:I\u008a/\u0081[\rkM\u008e*\u008bXY:I\u008e/\u008b]]m\u001d\u008a,\u0088\\YdJ\u0088.\u008ePXmM\u008a-\u0080\u000b\fm\u0018\u008a)\u00deZQkI\u008c/\u008dZ\t:\u001f\u00dcy\u008f\nYh@\u008ey\u0088ZXeJ\u00dd(\u008c^]oI\u0088y\u0088^XoL\u008d.\u00dcY[lH\u0088.\u00de\u000eXhI\u008d,\u0088X[lH\u0088.\u00de\u000e[lI\u00dc/\u008eXQn\u0018\u0080)\u008cPPj\u001f\u008f/\u00dcXYlH\u0088}\u0088]XlI\u008b'\u008aXYlH\u0088/\u008fQ\u000e?@\u008b-\u0080\t\r?H\u0081}\u00da\nYmL\u008c'\u0080]ZmM\u00daz\u008a^\f9\u001a\u008a|\u00dc\rYmO\u008c}\u00de\u000b\ne\u001d\u008a}\u008e^Q>N\u0088-\u0088Z_?\u001a\u008e*\u00da[Pk\u0018\u00d9z\u008c\u000bQnM\u00de+\u0088\tZ:@\u0089+\u0088[]=H\u008b+\u008b]Zj\u001b\u008c)\u008d[[hH\u00dez\u0089Q\fd\u001c\u0088(\u00deXX=K\u0089(\u00da_\neH\u008ey\u0088_\rkA\u008cy\u0081\n]i\u001c\u008dz\u0089\f\n:H\u008c'\u0081\nY9L\u00dd|\u008a^Yi\u001c\u008a'\u008a^\u000eiA\u008c}\u00dc\f\tj\u001d\u00db)\u00d9\f\u000en@\u008d)\u008d_[8\u001b\u00dd'\u00d9X\f:\u0018\u008b'\u00dd__8\u0018\u008a'\u008dY\u000ee\u001a\u0089+\u0080\\\\lH\u008c(\u008b[]mM\u008c'\u008d_\u000b:\u0018\u008d+\u0089[Xe\u001f\u008d)\u008a[^h\u0018\u008a)\u0080QPeK\u00da.\u0089][l@\u00da&\u008e\f\fh\u001d\u00dc}\u008cXXjK\u0089y\u0088^^jN\u008c)\u008f^YlK\u00db)\u0088Z_n\u001b\u00da{\u0080Q[8\u0018\u00d9+\u008aXZ=I\u008f.\u0088P\rkH\u0081)\u00d9\\\nkN\u008fz\u008f\n[oN\u00de.\u00ddZ]dI\u00dc}\u008bP\u000b=K\u00d9/\u00d9\\\\k@\u0088z\u0088X\tm\u001c\u0081,\u008b\r\n:O\u008a*\u008f\r\u000ei\u001b\u00de(\u00dcXPhI\u008by\u00d9Q\u000bo\u0018\u00de)\u0089[\fl\u001d\u00dc)\u00deP\n=\u001a\u008f/\u0080PY8H\u0088+\u0088\t\rd\u001c\u00dd}\u008c^\u000be\u001d\u00db&\u0088\u000e\u000b:J\u008c'\u00dc^\u000bk\u001d\u00da-\u0080\t_:L\u008f}\u00db\u000b\\oM\u00dd(\u00de\\Pn\u001c\u008d{\u00da\f]eH\u0081y\u0081\fQ8@\u008f.\u00de\n\u000bn\u0018\u00da+\u00deQZ:\u001b\u0081z\u0080\f^i\u001f\u00db+\u00ddX]hL\u0089+\u008dP\te\u001d\u0081-\u00de\f\t?M\u0081*\u0080\b\u00c8\r\u00048\u0018\u00cev\u00d3";
                        encodedLength = "\u008bXPnI\u008b}\u00de[XdK\u0088-\u00d9_\tlI\u008b/\u008aXYlK\u0088-\u0089\\]=O\u008cy\u0089Z\\dN\u0088}\u0088Z\u000bdM\u0088|\u008eXP9M\u00db-\u008b\tXh\u001f\u0081y\u00d9\u000e\u000bm\u001b\u00da(\u008bXX8I\u008e/\u0081Z\tdO\u008c'\u0080^\u000ekI\u00dc/\u0089XYl\u001b\u0088*\u0088X[lO\u00dd,\u0089X\noI\u0088&\u0088^XoL\u008d/\u008cX^mJ\u0088-\u008c[\\9J\u0089.\u0088[Xl\u001c\u0088)\u0088[]iI\u008c/\u0080X\u000blN\u008c-\u008e]^eO\u00d9)\u0081^\rjN\u008b.\u0089X[lI\u00dd/\u008eX[iL\u0088+\u0088_X?I\u008f+\u008a^]j@\u008e~\u008eQ^9O\u008f,\u0089YYoI\u0088y\u0088^XoL\u008d/\u008cX\tl\u001a\u0088'\u008dX^iO\u00db)\u008c^YkO\u008e&\u008e\n[mH\u0089,\u0088X\u000elO\u0088,\u008d]XhI\u00da/\u00dbXPiJ\u008e*\u008e[_iN\u008a)\u0081_\\k@\u008b.\u0089][lH\u008b/\u008eX[iL\u0088+\u0088[X?I\u00db*\u0088^]j\u001a\u008e+\u008eY_jO\u0081)\u00daZXhH\u008f/\u008fX[lK\u0088.\u008fX\foK\u008b)\u008bY[nJ\u0089,\u008d[XoA\u008b/\u008b\\[nJ\u008e*\u00d9YPl\u001f\u008b-\u008bX[iJ\u008e,\u0089[ZoI\u008b(\u008bX[dJ\u0088,\u008c[ZoO\u008d~\u008bX^9J\u0089/\u00da[Xl@\u0088)\u0088[]iI\u008c/\u008eY[lK\u008c,\u008c\r[mH\u0088,\u0088X\rlO\u0088,\u008d]XhI\u0080/\u00dbX_hK\u008e*\u008eQ^=O\u0081)\u00dd^_oH\u0089/\u008bXX9I\u008e/\u008b]]lM\u0088(\u0088\u000bXkM\u008a)\u008d^Qj\u0018\u008e&\u008e\r^kJ\u0089.\u0089[Xl\u001f\u0088)\u0088[]iI\u008c/\u00d9X\u000blA\u008d/\u008e]^?O\u008c)\u0089_^j@\u008e}\u008bYYmJ\u0088/\u00deX^lJ\u008d*\u0088\\X>I\u00db/\u0080][jL\u008e,\u008f]_nO\u0081(\u008c_QoH\u0089*\u008bXYoI\u008e/\u008b]]lM\u0088,\u0088\u000bX?L\u0088)\u008d^\u000bjM\u008e.\u008f^^eO\u00da-\u0088\\YkI\u008f/\u008bXPnI\u0089-\u008a[Xl\u001d\u0088)\u0088QZ=A\u008e+\u0080P^:N\u0088{\u0088YXmI\u0089/\u008dXXlJ\u0080-\u0088YX:I\u0088,\u0088PZlH\u0088~\u0088ZPnI\u0089/\u0089XX?@\u00dc(\u00d9\\\fh\u001c\u008d/\u00d9^Zh\u001d\u0081.\u0080Z^mL\u0088/\u00dcQ\u000boA\u00d9(\u0089Z_9H\u0088{\u00dc^P:N\u0081,\u008a\\\u000b8J\u00db)\u0080\t_oJ\u008b*\u008a\fPlN\u00de-\u00da\f\fd\u001f\u008d|\u008e\u000e\u000ed@\u00da&\u0089\\Z>\u001d\u008e~\u0088[PmK\u00de'\u008c\n\nkN\u00d9~\u0088\tYlA\u008a/\u00da]]9@\u008e-\u0088][o\u0018\u008c(\u00daQ]8H\u00dc,\u00daQXnA\u00dby\u008dZ\\nK\u00db{\u00d9]\\dH\u00dd&\u00d9\u000e]hA\u008b-\u0080\u000bZ?N\u00dc-\u008c\r\rm\u001c\u00day\u008e\t\feL\u00dby\u00d9X_8K\u00day\u00d9\u000b\tnL\u00d9~\u0088]Ph\u001a\u00db.\u00dc^XiK\u0080y\u00ddP]8O\u008e|\u0080XZeO\u008b)\u0089\f^:N\u0081,\u008fZ\njM\u0080z\u00db^\to\u0018\u008dz\u00ddZ\nd\u001d\u00dc&\u00daP\u000bm\u001a\u0088(\u00deY\rkM\u008d{\u008e\n\r9M\u0089|\u008c_\\dA\u008dy\u008b^\ro\u001c\u00daz\u00dc\u000eQe\u001b\u00da&\u0080_X>K\u0081.\u00de[\tdN\u00d9.\u00d9[\rjM\u008b|\u00de]Y8@\u00de,\u00dc]_hH\u00dd~\u008cZ\n9\u001b\u008c)\u008fX\t=\u001f\u0080}\u00dcP_9\u0018\u00da+\u0089\\_>\u001d\u00dd+\u0081ZY>\u001d\u008d,\u0081\u000e\toL\u0081{\u00d9]_d@\u0089/\u0081^[eN\u0081~\u008c\t\\?H\u00d9'\u008c\n_n\u001c\u008a.\u0080__oO\u00de(\u0089]^=J\u0089z\u00dd\r\\hN\u008e'\u0088\rZd\u001a\u00dd+\u00de\u000e\u000ee\u001f\u00dd~\u008dZPmH\u0089+\u00ddQ_9\u0018\u00daz\u008a\u000ePjO\u0088}\u00d9\n^l\u001f\u008f.\u00de\r^k\u001b\u008fy\u00deP\r9A\u008a.\u008fPQiA\u0080'\u00dcZ\f=I\u0089'\u008d\r^nI\u008f'\u00da\fPi\u001a\u00dcz\u0088\r^kA\u008b*\u008cZ\\8I\u008a/\u008bXYlI\u0088.\u00d9[]oJ\u0088*\u0089[Xm\u001d\u0088)\u0088[]iH\u00dc/\u00ddX\\mO\u0088+\u0089\\ZnA\u00db{\u0089\tZj\u001f\u008a&\u008fX\\lL\u008a~\u00de\u000e\f:N\u00da.\u008cQ^:I\u008a/\u0081[\rkM\u008e*\u008bXY:I\u008e/\u008b]]m\u001d\u008a,\u0088\\YdJ\u0088.\u008ePXmM\u008a-\u0080\u000b\fm\u0018\u008a)\u00deZQkI\u008c/\u008dZ\t:\u001f\u00dcy\u008f\nYh@\u008ey\u0088ZXeJ\u00dd(\u008c^]oI\u0088y\u0088^XoL\u008d.\u00dcY[lH\u0088.\u00de\u000eXhI\u008d,\u0088X[lH\u0088.\u00de\u000e[lI\u00dc/\u008eXQn\u0018\u0080)\u008cPPj\u001f\u008f/\u00dcXYlH\u0088}\u0088]XlI\u008b'\u008aXYlH\u0088/\u008fQ\u000e?@\u008b-\u0080\t\r?H\u0081}\u00da\nYmL\u008c'\u0080]ZmM\u00daz\u008a^\f9\u001a\u008a|\u00dc\rYmO\u008c}\u00de\u000b\ne\u001d\u008a}\u008e^Q>N\u0088-\u0088Z_?\u001a\u008e*\u00da[Pk\u0018\u00d9z\u008c\u000bQnM\u00de+\u0088\tZ:@\u0089+\u0088[]=H\u008b+\u008b]Zj\u001b\u008c)\u008d[[hH\u00dez\u0089Q\fd\u001c\u0088(\u00deXX=K\u0089(\u00da_\neH\u008ey\u0088_\rkA\u008cy\u0081\n]i\u001c\u008dz\u0089\f\n:H\u008c'\u0081\nY9L\u00dd|\u008a^Yi\u001c\u008a'\u008a^\u000eiA\u008c}\u00dc\f\tj\u001d\u00db)\u00d9\f\u000en@\u008d)\u008d_[8\u001b\u00dd'\u00d9X\f:\u0018\u008b'\u00dd__8\u0018\u008a'\u008dY\u000ee\u001a\u0089+\u0080\\\\lH\u008c(\u008b[]mM\u008c'\u008d_\u000b:\u0018\u008d+\u0089[Xe\u001f\u008d)\u008a[^h\u0018\u008a)\u0080QPeK\u00da.\u0089][l@\u00da&\u008e\f\fh\u001d\u00dc}\u008cXXjK\u0089y\u0088^^jN\u008c)\u008f^YlK\u00db)\u0088Z_n\u001b\u00da{\u0080Q[8\u0018\u00d9+\u008aXZ=I\u008f.\u0088P\rkH\u0081)\u00d9\\\nkN\u008fz\u008f\n[oN\u00de.\u00ddZ]dI\u00dc}\u008bP\u000b=K\u00d9/\u00d9\\\\k@\u0088z\u0088X\tm\u001c\u0081,\u008b\r\n:O\u008a*\u008f\r\u000ei\u001b\u00de(\u00dcXPhI\u008by\u00d9Q\u000bo\u0018\u00de)\u0089[\fl\u001d\u00dc)\u00deP\n=\u001a\u008f/\u0080PY8H\u0088+\u0088\t\rd\u001c\u00dd}\u008c^\u000be\u001d\u00db&\u0088\u000e\u000b:J\u008c'\u00dc^\u000bk\u001d\u00da-\u0080\t_:L\u008f}\u00db\u000b\\oM\u00dd(\u00de\\Pn\u001c\u008d{\u00da\f]eH\u0081y\u0081\fQ8@\u008f.\u00de\n\u000bn\u0018\u00da+\u00deQZ:\u001b\u0081z\u0080\f^i\u001f\u00db+\u00ddX]hL\u0089+\u008dP\te\u001d\u0081-\u00de\f\t?M\u0081*\u0080\b\u00c8\r\u00048\u0018\u00cev\u00d3".length();
                        chunkLength = '\u0786';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = encodedString.substring(offset, offset + chunkLength);
                state = 0;
            }
        }
    }

    private native static String nativeGetPrivateRSAPrivKey();

    protected static synchronized String getPrivateRSAPrivKey() {
        return nativeGetPrivateRSAPrivKey();
    }

    private native static String nativeGetPrivateRSAPubKey();

    protected static synchronized String getPrivateRSAPubKey() {
        return nativeGetPrivateRSAPubKey();
    }

    private native static String nativeGetOpenWeatherMapAPIKey();

    protected static synchronized String getOpenWeatherMapAPIKey() {
        return nativeGetOpenWeatherMapAPIKey();
    }

    public static String toHex(byte[] bArray) {
        if (bArray == null)
            return "";

        StringBuffer sb = new StringBuffer(2 * bArray.length);
        int i;
        for (i = 0; i < bArray.length; i++)
            appendHexByte(sb, bArray[i]);

        return sb.toString();
    }

    public static byte[] toByte(String hexString) {
        int len = hexString.length() / 2;
        int i;
        byte[] out = new byte[len];
        for (i = 0; i < len; i++)
            out[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2), 16).byteValue();

        return out;
    }

    private static void appendHexByte(StringBuffer sb, byte b) {
        sb.append(decodedStrings[1].charAt((b >> 4) & 0x0f))
                .append(decodedStrings[1].charAt(b & 0x0f));
    }

    /**
     * Checks that the current process is packageName and that its signatures equal packageSignature.
     */
    public static boolean authorized(Context context, String packageName, String packageSignature) {
        if (ActivityThread.currentPackageName().equals(packageName)) {
            String signatures = getPackageSignatures(context, packageName);
            if (signatures.equals(packageSignature)) {
                return true;
            }
        }

        return false;
    }

    public static boolean authorized() {
        return WHITELISTED_APPLICATIONS.contains(ActivityThread.currentPackageName());
    }

    private static String getPackageSignatures(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            StringBuilder sb = new StringBuilder();
            int i;
            int len;
            for (i = 0, len = pi.signatures.length; i < len; i++)
                sb.append(pi.signatures[i].toCharsString());

            return sb.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    private static char[] toXoredChars(String encodedString) {
        char[] chars = encodedString.toCharArray();

        if (chars.length < 2)
            chars[0] = (char) (chars[0] ^ 31);

        return chars;
    }

    private static String xorCharsToString(char[] toBeDecoded) {
        int max = toBeDecoded.length;
        int i = 0;
        for (; max > i; i++)
            toBeDecoded[i] = (char) (toBeDecoded[i] ^ ((i % 7) == 0 ? 184 : (i % 7) == 1 ?
                    104 : (i % 7) == 2 ? 104 : (i % 7) == 3 ?
                    92 : (i % 7) == 4 ? 121 : (i % 7) == 5 ? 184 : 31));

        return new String(toBeDecoded).intern();
    }

}
