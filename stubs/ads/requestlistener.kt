// Stand-in: the splash's listener for a failed consent update (Google's User Messaging Platform, not served).
package requestlistener

class RequestListener
