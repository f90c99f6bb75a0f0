// Stand-in for the ads SDK's banner listener (not served): no banner loads, so no callback of it ever runs.
package ad

open class AdListener
