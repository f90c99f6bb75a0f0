// Stand-in for Firebase's component registry (not served): the container the registrars read and the
// factory they give. Only the members that the code calls.
package fd

interface u_2

interface d_2 {
    fun b(container: u_2): Any?
}
