/*
 * Empty common supertype of the protocol model classes.
 */
package ad.li.project.jzw.com.liadlibrary.Net.Protocol;

public class LiAdBaseProtocol
{
}
