package app.dialog.login

class VoDResourceMarker : LoginEvent
