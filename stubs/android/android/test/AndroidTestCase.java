// Stand-in for android.test.AndroidTestCase, absent from the host's Android: the empty base class of
// the app's managers, which use none of its members.
package android.test;

/**
 * Empty here, while Android's AndroidTestCase extends JUnit's TestCase and holds a Context.
 */
public class AndroidTestCase {
}
